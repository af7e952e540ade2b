package com.briretia.paylater.weboffline

import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.network.OfflineDiversion
import com.briretia.core.utils.AppEnv
import com.blankj.utilcode.util.Utils
import storage.MmkvManager
import java.io.File

/**
 * Where the offline packages come from and go to: the backend's offline/diversion on the API
 * host lists them, and each is unzipped under "WebResource" in the app's files.
 */
class WebOfflineUnzipOptions {
    val rootDir: File
        get() = File(Utils.getApp().filesDir, "WebResource")

    val requestUrl: String
        get() = AppEnv.apiBaseUrl() + "offline/diversion"

    /** The web version asked for: the one a debug build pinned in its settings, else the one the app has. */
    fun requestParams(): OfflineDiversion {
        val pinned = MmkvManager.getInstance().getMmkv("_debug_info").getString("offlineZipVersion", "")
        return OfflineDiversion(
            webVersion = if (AppEnv.isDebug() && !pinned.isNullOrEmpty()) pinned
            else CommonCache.getInstance().getWebOfflineVersion()
        )
    }
}
