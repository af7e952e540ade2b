/*
 * Handles a failed reload by switching the main screen to its error view.
 */
package com.briretia.paylater.moudle.main.ui

private fun MainActivity.onReloadFailed(
    it: Throwable,
    string: String,
    string1: String
) {
    showErrorView()
}
