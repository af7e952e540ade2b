package com.briretia.commonbiz.widget

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.PermissionStatus
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import storage.MmkvManager

/**
 * RequestPermissionsFragment asks for the camera the way a screen does (by name, no explanation
 * first): granted, it reports authorized; refused for good, the next request offers the settings
 * page and reports what the user left there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestPermissionsFragmentTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get().apply { setTheme(R.style.AppTheme) }
    private val statuses = mutableListOf<PermissionStatus>()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        MmkvManager.getInstance().getMmkv("cache_manager").clearAll()
    }

    /** Requests the camera and answers the system's prompt. */
    private fun requestCamera(grant: Boolean) {
        RequestPermissionsFragment.requestPermissions(
            context = activity,
            permissionName = "camera",
            showDialog = false,
            permissionUIConfig = null,
            goSettingConfig = null,
        ) { statuses += it }
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun grantedCameraIsAuthorized() {
        requestCamera(grant = true)
        assertEquals(listOf(PermissionStatus.authorized), statuses)
        // Asked again, the held permission is reported without a prompt.
        RequestPermissionsFragment.requestPermissions(activity, permissionName = "camera", showDialog = false,
            permissionUIConfig = null, goSettingConfig = null) { statuses += it }
        assertEquals(listOf(PermissionStatus.authorized, PermissionStatus.authorized), statuses)
    }

    @Test
    fun permanentDenialOffersSettings() {
        // Refused with "don't ask again" (the system shows no rationale).
        requestCamera(grant = false)
        assertEquals(listOf(PermissionStatus.notAuthorized), statuses)
        statuses.clear()
        shadowOf(activity).clearNextStartedActivities()

        // Asked again: no system prompt, the settings popup instead; its button opens the app's page.
        val before = shadowOf(activity).lastRequestedPermission
        RequestPermissionsFragment.requestPermissions(activity, permissionName = "camera", showDialog = false,
            permissionUIConfig = null, goSettingConfig = null) { statuses += it }
        ShadowLooper.idleMainLooper()
        assertTrue(before === shadowOf(activity).lastRequestedPermission)
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.goto_settings), popup.getButton(AlertDialog.BUTTON_POSITIVE).text)
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.data.toString())
        assertTrue(statuses.isEmpty())

        // The user comes back without turning it on.
        controller.pause().resume()
        assertEquals(listOf(PermissionStatus.notAuthorized), statuses)
    }
}
