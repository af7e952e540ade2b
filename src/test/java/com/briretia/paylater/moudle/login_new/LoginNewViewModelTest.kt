package com.briretia.paylater.moudle.login_new

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The login screen's view model: Next stays off for an empty or malformed number; Next starts the login task. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginNewViewModelTest {
    private val viewModel = LoginNewViewModel(SavedStateHandle())

    private fun typed(number: String): Boolean {
        viewModel.intent(LoginIntent.PhoneNumberChanged(number))
        return viewModel.state.value.loginButtonEnable
    }

    @Test
    fun nextIsOffForAnEmptyOrMalformedNumberAndOnForAGoodOne() {
        assertFalse(typed(""))
        assertFalse(typed("8123"))
        assertFalse(typed("61234567"))
        assertTrue(typed("81234567"))
        assertTrue(typed("081234567"))
        assertEquals("081234567", viewModel.getLastPhoneNumber())
    }

    @Test
    fun nextStartsTheLoginTaskWithTheTermsState() {
        typed("81234567")
        viewModel.intent(LoginIntent.ContractCheckChanged(true))
        viewModel.intent(LoginIntent.StartLogin)
        shadowOf(Looper.getMainLooper()).idle()
        val event = runBlocking { viewModel.event.first() }
        assertEquals(LoginEvent.StartLoginTask(channelType = "SMS", checkBoxId = null, checkBoxStatus = true), event)
    }
}
