package com.briretia.paylater

import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.briretia.core.bridge.BridgeManager
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoViewModel
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import storage.MmkvManager

/**
 * Each test has an application of its own, while the router, the view-model factory and the
 * utilities and the key-value stores keep the first one they met: this points them at the running
 * test's, and starts the improve-info form (one for the app) empty and the ID types (whose back
 * sides the ID page sets) as the program gives them.
 */
fun pointSingletonsAtThisApp() {
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)
    Utils.init(RuntimeEnvironment.getApplication())
    MMKV.initialize(RuntimeEnvironment.getApplication())
    (MmkvManager::class.java.getDeclaredField("stores").apply { isAccessible = true }
        .get(MmkvManager.getInstance()) as MutableMap<*, *>).clear()
    PersonalInfoViewModel::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    BridgeManager.instance.config.idTypes = BridgeManager.AppConfig().idTypes
}
