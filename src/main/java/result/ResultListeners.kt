package result

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Listens on the activity's fragment manager for the fragment result posted under [key]. */
object ResultListeners {
    fun setListener(activity: FragmentActivity, key: String, listener: (Bundle) -> Unit) {
        activity.supportFragmentManager.setFragmentResultListener(key, activity) { _, bundle -> listener(bundle) }
    }
}
