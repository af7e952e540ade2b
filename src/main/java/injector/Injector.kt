package injector

import android.app.Activity
import androidx.activity.ComponentActivity
import dagger.hilt.android.internal.managers.ActivityComponentManager

/**
 * Fills the injected fields of the screens that are no Hilt entry points of their own (the
 * liveness screens) from their activity component.
 */
class Injector private constructor() {

    /** The activity component's side: fills the fields of the screens it knows. */
    interface Target {
        fun inject(activity: Activity)
    }

    fun inject(activity: ComponentActivity) {
        (ActivityComponentManager(activity).generatedComponent() as Target).inject(activity)
    }

    companion object {
        private val instance = Injector()

        @JvmStatic
        fun getInstance(): Injector = instance
    }
}
