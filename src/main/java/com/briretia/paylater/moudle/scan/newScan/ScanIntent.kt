package com.briretia.paylater.moudle.scan.newScan

import com.briretia.commonbiz.mvi.base.ScanIntentContract
import com.briretia.commonbiz.network.BroadcastContent

sealed class ScanIntent : ScanIntentContract {

    /**
     * Using [BlockScan] to control the QR Code analyser
     * true: means block analysing the QR Code
     * false: means don't block, allow to analyse QR Code
     */
    data class BlockScan(val isBlockScan: Boolean) : ScanIntent()

    object ResetScan : ScanIntent()

    /**
     * scanFrom is passed through to the web page handling unchanged.
     */
    data class JumpToWebPage(val scanFrom: String) : ScanIntent()

    data class HandleBroadCastCta(val cta: BroadcastContent) : ScanIntent()

    /**
     * All three fields are nullable, so handlers must cope with any of them being absent.
     */
    data class HandleQrError(val code: String?, val message: String?, val throwable: Throwable?) : ScanIntent()
}
