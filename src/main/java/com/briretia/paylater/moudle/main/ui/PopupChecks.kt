/*
 * Starts the home popup helper's checks with the argument 100, and suspends until they return.
 */
package com.briretia.paylater.moudle.main.ui

private suspend fun MainActivity.showPopupChecks() {
    homePopupHelper.fireChecking(100)
}
