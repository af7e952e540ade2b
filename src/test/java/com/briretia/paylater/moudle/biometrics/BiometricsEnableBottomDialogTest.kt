/*
 * Shows BiometricsEnableBottomDialog in a fresh AppCompatActivity, clicks one of its buttons and
 * returns what the fragment result listener received. Both tests share clickIn, which checks that
 * a repeated show leaves a single sheet and that the click dismisses it, so each test only checks
 * the returned bundle.
 */
package com.briretia.paylater.moudle.biometrics

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.briretia.commonbiz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The "turn on biometrics" bottom sheet: confirm reports through the fragment result, cancel reports nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BiometricsEnableBottomDialogTest {
    /**
     * Used both as the fragment result key that is listened to and as the tag the sheet is found
     * by.
     */
    private val tag = "BiometricsEnableBottomDialog"

    private fun clickIn(id: Int): Bundle? {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        var result: Bundle? = null
        // Registered before the sheet is shown, so a result set by the click is not missed.
        activity.supportFragmentManager.setFragmentResultListener(tag, activity) { _, bundle -> result = bundle }
        BiometricsEnableBottomDialog.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        // A second show must not add a second sheet; the count below checks this.
        BiometricsEnableBottomDialog.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as BiometricsEnableBottomDialog
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is BiometricsEnableBottomDialog })
        // The buttons take a click only 500 ms after the clock's start (a throttled listener).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        dialog.requireView().findViewById<View>(id).performClick()
        // Runs what the click posted, so the dismissal and any result reach the fragment manager
        // before the checks.
        ShadowLooper.idleMainLooper()
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
        return result
    }

    @Test
    fun confirmReportsTheChoice() {
        val result = clickIn(R.id.bt_confirm)
        assertTrue(result!!.getBoolean("BiometricsEnableConfirmed"))
    }

    @Test
    fun cancelReportsNothing() {
        // Null means the listener never ran.
        assertNull(clickIn(R.id.bt_cancel))
    }
}
