package com.briretia.paylater.moudle.main.ui

import com.briretia.commonbiz.flutter.AtomeMethodCallHandler
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Base of the app's own Flutter screens: the page's method-channel calls go to the app's handler;
 * each screen's Hilt base fills its fields in [inject] from the activity component.
 */
abstract class BaseFlutterActivity : FlutterFragmentActivity(), GeneratedComponentManager<Any>,
    MethodChannel.MethodCallHandler {

    lateinit var atomeMethodCallHandler: AtomeMethodCallHandler

    protected open fun inject() {
    }

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        atomeMethodCallHandler.onMethodCall(call, result)
    }
}
