package com.briretia.paylater.widget.webview

import android.app.Activity

/** The object that card partner pages reach as window.NativeAndroid. */
class NativeAndroidInterface(private val activity: Activity)
