package restarter

import android.content.Context
import android.content.Intent
import android.os.Process

/**
 * Starts the app again from its launcher activity on a fresh task, so a new setting (such as the
 * locale) applies to every screen.
 */
object ActivityRestarter {
    fun restart(context: Context, killProcess: Boolean) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        if (killProcess) Process.killProcess(Process.myPid())
    }
}
