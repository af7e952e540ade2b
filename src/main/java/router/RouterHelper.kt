package router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/** The app's one way to open screens by route path and to reach services, over ARouter. */
class RouterHelper private constructor() {

    /** A request for the screen at [path], to be filled with extras and navigated. */
    fun build(path: String): Postcard = ARouter.getInstance().build(path)

    /** Fills the target's fields marked for injection from its intent extras. */
    fun inject(target: Any) {
        ARouter.getInstance().inject(target)
    }

    /** The service registered for [service]. */
    fun <T> navigation(service: Class<out T>): T = ARouter.getInstance().navigation(service)

    companion object {
        private val INSTANCE by lazy { RouterHelper() }

        @JvmStatic
        fun getInstance(): RouterHelper = INSTANCE
    }
}
