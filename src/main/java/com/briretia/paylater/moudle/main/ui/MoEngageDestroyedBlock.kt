/*
 * Releases the MoEngage manager that the main activity holds.
 */
package com.briretia.paylater.moudle.main.ui

private fun MainActivity.recycleMoEngage() {
    moengageManager.recycle()
}
