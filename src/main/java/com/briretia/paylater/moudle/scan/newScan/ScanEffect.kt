/*
 * One-off scan effects: a decoded QR text tagged with whether it came from the album, or Idle.
 */
package com.briretia.paylater.moudle.scan.newScan

import com.briretia.commonbiz.mvi.base.ScanEffectContract

sealed class ScanEffect : ScanEffectContract {
    data class PostQrResult(val result: String, val isFromAlbum: Boolean) : ScanEffect()
    object Idle : ScanEffect()
}
