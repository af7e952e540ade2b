/*
 * Reports the main activity to the MoEngage manager as resumed.
 */
package com.briretia.paylater.moudle.main.ui

private fun MainActivity.recordMoEngageResume() {
    moengageManager.onActivityResumed(this@recordMoEngageResume)
}
