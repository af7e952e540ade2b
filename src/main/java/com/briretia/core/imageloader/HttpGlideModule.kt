/*
 * Routes Glide loads of ImageModel to InputStream through a dedicated OkHttp client. The client
 * has a disk cache in the app cache directory, fixed connect, read and write timeouts, and an
 * Analytics interceptor labelled IMAGE.
 */
package com.briretia.core.imageloader

import monitor.Analytics

import glide.BaseGlideModule

import android.content.Context

import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader

import model.ImageModel

import java.io.File
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

class HttpGlideModule : BaseGlideModule() {


    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The base registrations run first, so the replace below takes effect after them.
        super.registerComponents(context, glide, registry)
        val client = OkHttpClient.Builder()
        // 添加缓存目录配置
        val cacheDirectory = File(Utils.getApp().cacheDir, "glide_okhttp")
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        val cacheSize = 50 * 1024 * 1024 // 设置缓存大小为50MB
        client.cache(Cache(cacheDirectory, cacheSize.toLong()))
        client.connectTimeout(15, TimeUnit.SECONDS)
        client.readTimeout(30, TimeUnit.SECONDS)
        client.writeTimeout(30, TimeUnit.SECONDS)
        client.addInterceptor(Analytics(methodLabel = "IMAGE"))
        // replace removes any existing ImageModel-to-InputStream loaders before adding this
        // OkHttp-backed factory.
        registry.replace(ImageModel::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client.build()))
    }

    /**
     * 是否从清单文件中解析GlideModule
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
