/*
 * The activity's view-model provider asks this factory for each view model class; only
 * PasscodeViewModel is built here, the rest pass through to fallback. Its repositories are wired
 * from the application's Hilt entry point, and its SavedStateHandle is made from the creation
 * extras, which for an activity carry the intent's extras as default args.
 */
package com.briretia.paylater.moudle.passcode

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import com.briretia.paylater.moudle.paypassword.PasswordRepo
import dagger.hilt.android.EntryPointAccessors
import service.PlayIntegrityUnavailable

/** Makes the passcode screen's view model for [passwordType] over the screen's extras; other view models come from [fallback]. */
class PasscodeViewModelFactory(
    private val passwordType: String,
    private val activity: ComponentActivity,
    private val fallback: ViewModelProvider.Factory,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The same extras go on, so the fallback still sees the screen's arguments.
        if (modelClass != PasscodeViewModel::class.java) return fallback.create(modelClass, extras)
        val app = EntryPointAccessors.fromApplication(activity.application, MainViewModelEntryPoint::class.java)
        // The cast holds because modelClass was checked equal to PasscodeViewModel above.
        return PasscodeViewModel(
            passwordType, PasswordRepo(app.apiFactory()), LoginRepo(app.apiFactory(), PlayIntegrityUnavailable()),
            AppsFlyerService(activity.application), extras.createSavedStateHandle()
        ) as T
    }
}
