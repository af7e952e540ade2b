package permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.briretia.commonbiz.permission.PermissionStatus

/**
 * The permissions a web page can ask about by label (its checkPermission), with the Android
 * permissions behind each, as the permission screens' list (commonbiz.permission.list) names them.
 */
class PagePermission(val permLabel: String, vararg val permissions: String)

/** Where a page's permission stands: a [PermissionStatus] name. */
class PermissionState(val status: String)

fun allPermissions(): List<PagePermission> = listOf(
    PagePermission("camera", Manifest.permission.CAMERA),
    PagePermission("location", Manifest.permission.ACCESS_COARSE_LOCATION),
    PagePermission("hardwareInformation", Manifest.permission.ACCESS_COARSE_LOCATION),
    PagePermission("sms", Manifest.permission.READ_SMS),
    PagePermission("photo", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    PagePermission("appList", "atome.permission.App_List"),
)

/**
 * authorized when all its permissions are granted; notAuthorized when the user has refused one
 * before (the system would explain it), else notDetermined; notSupported for an unknown label.
 */
fun queryPermissionState(permission: PagePermission?, context: Context): PermissionState {
    val status = when {
        permission == null -> PermissionStatus.notSupported
        permission.permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED } ->
            PermissionStatus.authorized
        context is Activity && permission.permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(context, it) } ->
            PermissionStatus.notAuthorized
        else -> PermissionStatus.notDetermined
    }
    return PermissionState(status.name)
}
