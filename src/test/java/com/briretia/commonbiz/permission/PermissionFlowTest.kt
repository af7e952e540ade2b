package com.briretia.commonbiz.permission

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.config.TextDescription
import com.briretia.commonbiz.permission.flow.step.RequestPerm
import com.briretia.commonbiz.permission.list.Camera
import com.briretia.commonbiz.permission.ui.GotoSettingsFragment
import com.briretia.commonbiz.permission.ui.PermissionBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.tencent.mmkv.MMKV
import storage.MmkvManager
import java.util.concurrent.TimeUnit

/**
 * A camera flow through FlowLauncher: the guide sheet, the system request, and either the flow's
 * end once the camera is granted or, on a denial the system won't ask again, the settings page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionFlowTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
        setTheme(R.style.AppTheme)
    }
    private val results = mutableListOf<Result>()

    @Before
    fun setUp() {
        // The app's start initialises the store that remembers which permissions were asked.
        MMKV.initialize(app)
        MmkvManager.getInstance().getMmkv("cache_manager").clearAll()
    }

    private fun idle() {
        // The buttons take a click only 500 ms after the clock's start (a throttled listener).
        repeat(3) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        activity.supportFragmentManager.executePendingTransactions()
    }

    /** Starts the flow for the camera, accepts the guide sheet and answers the system's request. */
    private fun runCameraFlow(option: (Camera) -> Option, grant: Boolean): String? {
        // The device offers the camera permission.
        shadowOf(app.packageManager).addPermissionInfo(PermissionInfo().apply {
            name = Manifest.permission.CAMERA
            packageName = "android"
        })
        // The settings text is given here: strings.xml's request_camera and camera_open_seting
        // carry format arguments that the default camera settings don't pass.
        val camera = Camera(
            config = GlideConfig(icon = R.drawable.ic_perm_app, title = "Camera", description = listOf(TextDescription("To scan"))),
            settingsConfig = SettingsConfig("Camera is off", listOf(TextDescription("Turn it on in Settings")))
        )
        val launcher = FlowLauncher()
        AtomePermission.registerForPermResult(activity, launcher) { results += it }
        val id = launcher.request(option(camera))
        idle()

        val sheet = activity.supportFragmentManager.findFragmentByTag(PermissionBottomSheet::class.java.name) as PermissionBottomSheet
        sheet.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        idle()

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
        idle()
        return id
    }

    private fun awaitResult() {
        // The result is emitted from a background dispatcher and collected on the main thread.
        repeat(50) {
            if (results.isNotEmpty()) return
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun grantedCameraGoesOn() {
        val id = runCameraFlow({ Option(it) }, grant = true)
        awaitResult()

        val result = results.single()
        assertEquals(id, result.referenceId)
        assertTrue(result.step is RequestPerm)
        assertTrue(result.perm.isAuthorized(activity))
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(GotoSettingsFragment::class.java.name))
    }

    @Test
    fun permanentDenialOffersSettings() {
        // The first denial, with "don't ask again" (the system shows no rationale): the flow ends.
        runCameraFlow({ Option(it) }, grant = false)
        awaitResult()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(GotoSettingsFragment::class.java.name))
        results.clear()

        // Asked again, the flow offers the settings page, and confirming opens the app's page there.
        runCameraFlow({ Option(it) }, grant = false)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(GotoSettingsFragment::class.java.name))
        assertTrue(results.isEmpty())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        idle()

        // Beside the system's permission requests, the settings page was started.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val settings = started.single { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        assertEquals("package:${app.packageName}", settings.data.toString())
        assertFalse(AtomePermission.hasPermissions(activity, arrayOf(Manifest.permission.CAMERA)))
    }

    @Test
    fun aSecondRequestWhileAFlowRunsGetsNoId() {
        val launcher = FlowLauncher()
        AtomePermission.registerForPermResult(activity, launcher) { results += it }
        assertNotNull(launcher.request(Option(Camera(settingsConfig = null))))
        // The first flow still runs, so the second one doesn't start: no id is given to wait on.
        assertNull(launcher.request(Option(Camera(settingsConfig = null))))
    }
}
