package com.briretia.commonbiz.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Answers the Flutter host's method calls that the screen it is attached to leaves to it; none of
 * those is known here, so each is answered with null.
 */
class AtomeMethodCallHandler @Inject constructor() {
    private var activity: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.success(null)
    }
}
