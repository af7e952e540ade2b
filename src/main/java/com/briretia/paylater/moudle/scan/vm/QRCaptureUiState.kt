/*
 * Immutable state of the QR capture view; by default everything is Idle, the help button is hidden
 * and camera permission is absent.
 */
package com.briretia.paylater.moudle.scan.vm

import com.briretia.commonbiz.mvi.base.Analytics

data class QRCaptureUiState(
    val paymentCodeState: PaymentCodeState = PaymentCodeState.Idle,
    val isHelpButtonVisible: Boolean = false,
    val scannerStatus: ScannerStatus = ScannerStatus.Idle,
    val hasCameraPermission: Boolean = false
) : Analytics
