/*
 * Closed set of ScanEvent cases; every case but PostQrResult is a singleton object, and only
 * PostQrResult carries data, a non-null result string.
 */
package com.briretia.paylater.moudle.scan.vm

import com.briretia.commonbiz.mvi.base.ScanEffectContract

sealed class ScanEvent : ScanEffectContract {
    object Start : ScanEvent()
    object Stop : ScanEvent()
    object Reset : ScanEvent()
    object Retry : ScanEvent()
    data class PostQrResult(val result: String) : ScanEvent()
    object Dismiss : ScanEvent()
    object Refresh : ScanEvent()
    object Pause : ScanEvent()
}
