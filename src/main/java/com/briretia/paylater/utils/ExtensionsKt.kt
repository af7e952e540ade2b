/*
 * Extension helpers for the pay-later screens. Coroutine wrappers turn callback-based work, such
 * as a location request or a Lottie animation, into suspending calls. Alongside them are small
 * number, map and file-hash utilities, a flow operator that routes security-verification failures
 * to a callback, and helpers for the update popup and for global-config broadcasts. No function
 * keeps shared state. The window check moves to the main thread before it reads the view
 * hierarchy.
 */
package com.briretia.paylater.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import appconfig.LocationConfigEntryPoint
import com.airbnb.lottie.LottieDrawable
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.Broadcast
import com.briretia.commonbiz.network.GlobalConfig
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.datacollect.api.LocationRequire
import com.briretia.paylater.datacollect.data.LocationData
import com.briretia.paylater.widget.ActionToastStyle
import com.hjq.toast.Toaster
import dagger.hilt.EntryPoints
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import verification.ChallengeCallback

suspend fun LocationManager.getCurrentLocation(context: Context): Pair<Exception?, Location?> =
    suspendCancellableCoroutine { continuation ->
        try {
            // The accuracy flag comes from a Hilt entry point on the application context, so any
            // Context passed in works.
            val isHighLocationAccuracy =
                EntryPoints.get(context.applicationContext, LocationConfigEntryPoint::class.java).settings()
                    .isHighLocationAccuracy()
            LocationData(LocationRequire(0L, isHighLocationAccuracy)).requestLocation(context) {
                // The guard stops a late callback, arriving after cancellation or an earlier
                // resume, from resuming a second time, which would throw IllegalStateException.
                if (continuation.isActive) {
                    continuation.resume(null to it)
                }
            }
        } catch (e: Exception) {
            // A failure while reading settings or starting the request is returned as (exception,
            // null) instead of being thrown to the caller.
            continuation.resume(e to null)
        }
    }

/**
 * Lets callers pass an optional job without a null check; finished or already cancelled jobs are
 * left untouched.
 */
fun Job?.cancelJobIfActive() {
    if (this != null && isActive) {
        cancel()
    }
}

/**
 * Counts decimal digits of the absolute value by repeated division: -4072 becomes 4072, 407, 40,
 * 4, 0, giving 4; zero gives 0 because the loop never runs.
 */
fun Int.countDigits(): Int {
    var num = this
    if (num < 0) num = -num
    var count = 0
    while (num > 0) {
        num /= 10
        count++
    }
    return count
}

/**
 * Linear scan: if keys differ only in case, such as "Id" and "ID", the first in the map's
 * iteration order wins; null means either no match or a null value.
 */
fun Map<String, Any?>.getValueIgnoreCase(key: String): Any? {
    for (entry in entries) {
        if (entry.key.equals(key, ignoreCase = true)) {
            return entry.value
        }
    }
    return null
}

// 是否有挂载在Activity的顶层浮窗，不包含Toast
suspend fun Activity.hasUpperFloatWindow(): Boolean = withContext(Dispatchers.Main) {
    val activityRoot = window.decorView
    val rootViews = WindowRootViews.getRootViews()
    // Root views are listed in the order their windows were added, so any view after the
    // activity's decor view counts as above it.
    val activityRootIndex = rootViews.indexOf(activityRoot)
    // If the activity's own decor view is not among the root views, nothing is reported as above
    // it.
    if (activityRootIndex == -1) return@withContext false
    return@withContext rootViews
        .filterIndexed { index, view -> index > activityRootIndex && view.id != R.id.atome_toast_container_key }
        .isNotEmpty()
}


/**
 * Reads the file in 1 KB chunks and returns lowercase hex, two characters per byte (32 for MD5); a
 * missing file gives null and an unknown algorithm name makes getInstance throw.
 */
fun File.computeFileHash(algorithm: String = "MD5"): String? {
    if (!exists()) return null
    val digest = MessageDigest.getInstance(algorithm)
    val buffer = ByteArray(1024)
    var bytesRead: Int
    FileInputStream(this).use { fis ->
        while (fis.read(buffer).also { bytesRead = it } != -1) {
            digest.update(buffer, 0, bytesRead)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}



fun Flow<Resource<Any>>.onNeedSecurityVerification(onChallenge: ChallengeCallback) = flow {
    this@onNeedSecurityVerification.collect {
        when (it.status) {
            Status.FAILED -> {
                // Failures with this code run the callback on the main thread and are not emitted,
                // so downstream collectors never see them; all other items pass through unchanged.
                if (it.code == "NEED_SECURITY_VERIFICATION") {
                    withContext(Dispatchers.Main) {
                        onChallenge(it.extra, it.code, it.message)
                    }
                } else {
                    emit(it)
                }
            }
            else -> emit(it)
        }
    }
}

// Suspends until the animation ends or is cancelled
suspend fun LottieDrawable.awaitAnimationEnd() {
    return suspendCancellableCoroutine { continuation ->
        playAnimation()
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself before resuming, so later plays of the same drawable
                // do not trigger a stale listener.
                removeAnimatorListener(this)
                continuation.resume(Unit)
            }

            override fun onAnimationCancel(animation: Animator) {
                removeAnimatorListener(this)
                continuation.resume(Unit)
            }
        })
        // Cancelling the waiting coroutine also stops the animation.
        continuation.invokeOnCancellation {
            cancelAnimation()
        }
    }
}

fun Activity.showUpgradeDialog() {
    // A fresh MainScope builds the popup on the main thread whatever thread calls this; the scope
    // is not bound to the activity's lifecycle.
    MainScope().launch {
        CommonPopup.Builder(this@showUpgradeDialog)
            .setTitle(ResourceUtils.getString(R.string.app_update_needed))
            .setContent(ResourceUtils.getString(R.string.app_update_needed_content))
            .setPositiveText(ResourceUtils.getString(R.string.update_app))
            .setNegativeText(ResourceUtils.getString(R.string.paylater_cancel))
            .setTrackName("AppUpdate")
            .setPositiveAction {
                AppUpdateUtils.openMarket(this@showUpgradeDialog)
            }
            .show(this@showUpgradeDialog)
    }
}

/** The global config's broadcasts that show as pop-ups. */
fun GlobalConfig.toPopupList(): List<Broadcast> = broadcasts.orEmpty().filter { it.cta.display == "POPUP" }

/** A broadcast of type one: a pop-up without a contract to sign, shown over any screen. */
fun Broadcast.isTypeOne(): Boolean = cta.type == "TYPE_ONE"

/** A broadcast of type two: shown over any screen, after the type-one ones. */
fun Broadcast.isTypeTwo(): Boolean = cta.type == "TYPE_TWO"

/** Shows the dot that marks this field as one the form needs (after its hint); [fieldName] names the value it holds. */
fun com.briretia.moudle.credit.ui.AACField.setDotsVisible(fieldName: String) {
    // Appends the dot after any existing hint, separated by a space; a null hint is dropped,
    // leaving just the dot, and each call adds another dot.
    editTextView.hint = listOfNotNull(editTextView.hint, "•").joinToString(" ")
    contentDescription = fieldName
}
