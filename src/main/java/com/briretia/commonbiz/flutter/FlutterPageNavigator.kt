package com.briretia.commonbiz.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import io.flutter.embedding.android.FlutterActivity
import route.RouteRequest

/** Opens Flutter pages: hands the page's route (path and its params as a query) to the Flutter host. */
class FlutterPageNavigator {

    fun navigate(request: RouteRequest) {
        val route = Uri.parse(request.path).buildUpon().apply {
            request.params.forEach { (key, value) -> value?.let { appendQueryParameter(key, it.toString()) } }
        }.build().toString()
        val context: Context = ActivityUtils.getTopActivity() ?: Utils.getApp()
        val intent = Intent(context, FlutterActivity::class.java).putExtra("route", route)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/** Opens the page with the default transition, or with none when [animated] is false. */
fun Postcard.withPageAnimation(animated: Boolean): Postcard =
    if (animated) this else withTransition(0, 0)
