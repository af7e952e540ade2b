package com.briretia.commonbiz.router

import android.app.Activity
import android.content.Intent

/** Sets the result that the screen which opened [activity] through the router receives. */
fun setRouterResult(activity: Activity, resultCode: Int, data: Intent?) {
    activity.setResult(resultCode, data)
}
