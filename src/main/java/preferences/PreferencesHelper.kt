package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own shared preferences file.
 */
object PreferencesHelper {
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
