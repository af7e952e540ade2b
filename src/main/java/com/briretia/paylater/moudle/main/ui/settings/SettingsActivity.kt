package com.briretia.paylater.moudle.main.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.moudle.main.ui.BaseSettingActivity
import dagger.hilt.android.EntryPointAccessors

/**
 * The settings screen, at the route the security check of its account deletion returns to: a
 * passed check comes back here with its result, and the deletion is tried again.
 */
@Route(path = "/app/settings")
class SettingsActivity : BaseSettingActivity() {

    private val injector by lazy {
        EntryPointAccessors.fromApplication(this, SettingsActivityInjector::class.java)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer { injector.settingViewModel() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        injector.injectSettingsActivity(this)
        super.onCreate(savedInstanceState)
        deliverChallengeResult(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deliverChallengeResult(intent)
    }

    private fun deliverChallengeResult(intent: Intent?) {
        if (intent?.hasExtra(IVSManager.KEY_RESULT) == true) {
            onChallengeResult(intent.getBooleanExtra(IVSManager.KEY_RESULT, false), intent.extras)
        }
    }
}
