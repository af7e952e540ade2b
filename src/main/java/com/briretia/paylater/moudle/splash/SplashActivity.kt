package com.briretia.paylater.moudle.splash

import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.paylater.binding.ActivitySplashBinding
import com.briretia.RemoteConfigRepository
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.briretia.paylater.moudle.splash.ui.viewmodel.SplashViewModel
import com.briretia.paylater.service.message.FirebaseToken
import com.briretia.paylater.weboffline.WebOfflineViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import router.RouterHelper

/**
 * The splash: runs [SplashViewModel] (offline web packages, push token, remote config); once it
 * has loaded, opens the main screen for a logged-in user (the session the app keeps, or the
 * stored session cookie the user info is fetched with) or the login screen otherwise. A link the
 * program was started with goes on to the main screen.
 */
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    private val deepLinkHandler by lazy {
        EntryPointAccessors.fromApplication(this, DeepLinkHandlerProvider::class.java).deepLinkHandler
    }

    private val viewModel: SplashViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SplashViewModel(FirebaseToken(deepLinkHandler.apiFactory), RemoteConfigRepository()) as T
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initData() {
        viewModel.webOfflineViewModel = WebOfflineViewModel()
        viewModel.loading.observe(this) { loaded ->
            if (loaded) lifecycleScope.launch { openNext() }
        }
        viewModel.init()
    }

    private suspend fun openNext() {
        val userRepo = deepLinkHandler.userRepo
        // The user info comes with the global config (the main screen's tabs), as after a login.
        if (!userRepo.isLogin()) deepLinkHandler.globalConfigUtil.combineUserInfo(userRepo.fetchUserInfo()).last()
        if (userRepo.isLogin()) {
            RouterHelper.getInstance().build("/path/main")
                .withString("deepLink", intent.dataString)
                .navigation(this)
        } else {
            RouterHelper.getInstance().build("/path/login").navigation(this)
        }
        finish()
    }
}
