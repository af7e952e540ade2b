package com.briretia.core.utils

import android.app.Activity
import android.content.res.Configuration
import com.blankj.utilcode.util.Utils

/**
 * What a page may ask of the screen it shows on, as a CSS media query does: its size in dp, its
 * pixel ratio, the text scale, the brightness scheme and the orientation. Without an activity the
 * application's display is read.
 */
class MediaQuery private constructor(private val activity: Activity?) {

    data class Result(
        val width: Float,
        val height: Float,
        val devicePixelRatio: Float,
        val textScaleFactor: Float,
        val platformBrightness: String,
        val orientation: String,
    ) {
        fun toMap(): Map<String, Any> = mapOf(
            "width" to width,
            "height" to height,
            "devicePixelRatio" to devicePixelRatio,
            "textScaleFactor" to textScaleFactor,
            "platformBrightness" to platformBrightness,
            "orientation" to orientation,
        )
    }

    fun query(): Result {
        val resources = (activity ?: Utils.getApp()).resources
        val metrics = resources.displayMetrics
        val config = resources.configuration
        val dark = config.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        return Result(
            width = metrics.widthPixels / metrics.density,
            height = metrics.heightPixels / metrics.density,
            devicePixelRatio = metrics.density,
            textScaleFactor = config.fontScale,
            platformBrightness = if (dark) "dark" else "light",
            orientation = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait",
        )
    }

    companion object {
        @JvmStatic
        fun of(activity: Activity?): MediaQuery = MediaQuery(activity)
    }
}
