package com.briretia.paylater.moudle.debug

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.DaggerAppComponent
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivity
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import com.briretia.paylater.logIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.paylater.idleUntil
import com.briretia.paylater.views
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowCamera
import storage.MmkvManager

/**
 * From the debug entry settings opens, the debug tools open, and their deep-link buttons open
 * their links through DeepLinkHandler (a logged-in user's); their QR scanner shows the URL of a code
 * the camera sees, which "Go" opens in the web view and the debug button saves as the debug host.
 */
@RunWith(RobolectricTestRunner::class)
class DebugScreenTest {
    private val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        val component = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), MainViewModelEntryPoint::class.java) as DaggerAppComponent
        val api = component.apiFactory().getService(CommonBizApi::class.java)
        runBlocking {
            logIn(api, backend, "+6581234567")
            component.userRepo().fetchUserInfo().collect()
        }
    }

    @After
    fun tearDown() {
        backend.shutdown()
        ShadowCamera.clearCameraInfo()
    }

    /** The preview callback Robolectric's camera holds (it keeps a one-shot callback after a frame). */
    private val previewCallback = ShadowCamera::class.java.getDeclaredField("previewCallback").apply { isAccessible = true }

    private fun buttons(view: View): List<Button> = views(view).filterIsInstance<Button>()

    /** Clicks the button with [text] and returns the screen it opens. */
    private fun click(activity: Activity, text: String): android.content.Intent {
        buttons(activity.window.decorView).single { it.text == text }.performClick()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity.application).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("$text opened nothing")
    }

    @Test
    fun theDebugScreensDeepLinkEntriesOpenTheirLinks() {
        val entry = Robolectric.buildActivity(OfflineDebugActivity::class.java).setup().get()
        val tools = click(entry, "Debug tools")
        assertEquals(DebugActivity::class.java.name, tools.component!!.className)
        val debug = Robolectric.buildActivity(DebugActivity::class.java, tools).setup().get()

        val web = click(debug, "Web page deep link")
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("arguments")!!.contains("news.google.com"))

        val sheet = click(debug, "Insurance bottom sheet")
        assertEquals(WebViewActivity::class.java.name, sheet.component!!.className)
        assertTrue(sheet.getStringExtra("arguments")!!.contains("BOTTOM_SHEET"))

        assertNotNull(click(debug, "Lottie preview").component)
    }

    /** The camera's preview surface comes up (a device reports it; Robolectric's doesn't); gives the opened camera. */
    private fun startCamera(scanner: BarcodeView): Camera {
        val texture = { (0 until scanner.childCount).map { scanner.getChildAt(it) }.filterIsInstance<TextureView>().singleOrNull() }
        idleUntil { (texture()?.width ?: 0) > 0 }
        val view = texture()!!
        view.setSurfaceTexture(SurfaceTexture(0))
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(view.surfaceTexture!!, view.width, view.height)
        idleUntil { scanner.isPreviewActive }
        return cameraManager(scanner).camera
    }

    private fun cameraManager(scanner: BarcodeView) = CameraInstance::class.java.getDeclaredMethod("getCameraManager")
        .apply { isAccessible = true }.invoke(scanner.cameraInstance) as CameraManager

    /** An NV21 preview frame of the camera's size: white, with a QR code of [text] in the middle when given. */
    private fun frame(scanner: BarcodeView, text: String?): ByteArray {
        val size = cameraManager(scanner).naturalPreviewSize
        val data = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        if (text != null) {
            val side = minOf(size.width, size.height) * 2 / 3
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
            val left = (size.width - side) / 2
            val top = (size.height - side) / 2
            for (x in 0 until side) for (y in 0 until side) if (code[x, y]) data[(top + y) * size.width + left + x] = 0
        }
        return data
    }

    /** Hands the scanner one frame once it asks for one, as a one-shot preview callback does; waits until it has read it. */
    private fun show(camera: Camera, frame: ByteArray, read: () -> Boolean) {
        val shadow = shadowOf(camera)
        idleUntil { previewCallback.get(shadow) != null }
        val callback = previewCallback.get(shadow) as Camera.PreviewCallback
        previewCallback.set(shadow, null)
        callback.onPreviewFrame(frame, camera)
        idleUntil(read)
    }

    /** The QR scanner on the device's camera (Robolectric's): a frame without a code shows nothing, a QR code's URL is shown. */
    @Test
    fun theScannerShowsAScannedUrlThatGoOpensAndTheDebugButtonSavesAsTheHost() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val opened = click(debug, "Scan QR code")
        assertEquals(DebugQRScanActivity::class.java.name, opened.component?.className)
        val scan = Robolectric.buildActivity(DebugQRScanActivity::class.java, opened).setup().get()
        val scanner = scan.findViewById<BarcodeView>(R.id.lbv)
        val url = scan.findViewById<TextView>(R.id.tvUrl)
        val camera = startCamera(scanner)
        val go = buttons(scan.window.decorView).single { it.text == app.getString(R.string.debug_scan_go) }
        val saveHost = buttons(scan.window.decorView).single { it.text == app.getString(R.string.debug_scan_save_host) }

        // A frame without a code: read, nothing shown (the scanner asks for the next frame), the buttons do nothing.
        show(camera, frame(scanner, null)) { previewCallback.get(shadowOf(camera)) != null }
        assertEquals(View.GONE, url.visibility)
        go.performClick()
        saveHost.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(scan.isFinishing)

        show(camera, frame(scanner, "http://dev-h5.example.test:8080/home")) { url.visibility == View.VISIBLE }
        assertEquals("http://dev-h5.example.test:8080/home", url.text.toString())

        go.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertTrue(web.getStringExtra("arguments")!!.contains("http://dev-h5.example.test:8080/home"))
        assertTrue(scan.isFinishing)

        saveHost.performClick()
        val kv = MmkvManager.getInstance().getMmkv("_debug_info")
        assertEquals("dev-h5.example.test", kv.getString("offlineHost", null))
        assertEquals("8080", kv.getString("offlinePort", null))
    }
}
