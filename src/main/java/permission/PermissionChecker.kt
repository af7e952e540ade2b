package permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** Whether the app holds the camera permission the ID-card capture needs. */
object PermissionChecker {
    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
