/*
 * Five scanner states with no data, each a singleton object, so instances compare by identity.
 */
package com.briretia.paylater.moudle.scan.vm

sealed class ScannerStatus {
    object Scanning : ScannerStatus()
    object Success : ScannerStatus()
    object Idle : ScannerStatus()
    object Failure : ScannerStatus()
    object Paused : ScannerStatus()
}
