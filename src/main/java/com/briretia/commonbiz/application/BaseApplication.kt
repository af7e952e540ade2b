package com.briretia.commonbiz.application

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV

/**
 * Base of the app class: sets up the key-value storage the shared layer keeps its state in and
 * the router screens are opened through.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        ARouter.init(this)
    }
}
