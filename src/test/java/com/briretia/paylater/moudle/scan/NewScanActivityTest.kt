/*
 * Tests the native scanner opened from the scan link and its album path, drawing real bitmaps
 * under Robolectric's native graphics mode. setUp logs in against a local Backend, grants the
 * camera permission and sets nativeScanEnabled in the bridge config. Then openScanner routes a
 * SCAN link through the app's deep link handler. picture writes a PNG that is either blank or
 * holds a QR code drawn by ZXing. scanPicture feeds that picture through the album picker's result
 * and the preview's confirm button. nextScreen skips past the picker intents to find where the
 * scanner went. The single test scans a blank picture first and then a QR code of a backend link
 * registered for a payment entry.
 */
package com.briretia.paylater.moudle.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.widget.Button
import androidx.fragment.app.DialogFragment
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.deeplink.PaymentRequestMiddlePageActivity
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.deeplink.LinkType
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.briretia.paylater.moudle.scan.newScan.NewScanActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.briretia.paylater.logIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The scan link the home scan button follows opens the native scanner; a picture from the
 * album is read with ZXing: a payment link's QR code is followed, a picture without one is told.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewScanActivityTest {
    private val backend = Backend()
    private lateinit var host: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        host = backend.start()
        AppEnv.useHost(host)
        val api = ApiFactory(app).getService(CommonBizApi::class.java)
        val phone = "+6587654321"
        runBlocking {
            logIn(api, backend, phone)
        }
        // The permission and the flag are both set in setUp, so they are in place before
        // openScanner follows the scan link.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        BridgeManager.instance.config.nativeScanEnabled = true
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * This is a local idleUntil. It checks the condition before each round, idles the main looper
     * and sleeps 20 ms so other threads can progress. It gives up without throwing after 10 s and
     * idles once more on the way out, so callers must assert the outcome themselves.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Follows the home scan button's link and opens the screen it starts. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun openScanner(): NewScanActivity {
        val handler = EntryPointAccessors.fromApplication(app, DeepLinkHandlerProvider::class.java).deepLinkHandler
        // Signed in: the session's user is known, as after the splash.
        runBlocking { handler.userRepo.requestUserInfo() }
        var started: Intent? = null
        // The call is launched rather than run in runBlocking, because it runs on
        // Dispatchers.Main. That dispatcher only moves while idleUntil idles the main looper on
        // this same thread.
        GlobalScope.launch(Dispatchers.Main) { handler.handleLinkType(LinkType.SCAN, emptyMap()) }
        // nextStartedActivity takes the intent off Robolectric's queue, so the first one seen is
        // stored in started before the loop ends.
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(NewScanActivity::class.java.name, started?.component?.className)
        return Robolectric.buildActivity(NewScanActivity::class.java, started).setup().get()
    }

    /** The next screen started, past the album pickers the scanner opened. */
    private fun nextScreen(): Intent? {
        while (true) {
            // Each call takes one intent off the queue. ACTION_GET_CONTENT pickers are dropped,
            // and an empty queue returns null.
            val started = shadowOf(app).nextStartedActivity ?: return null
            if (started.action != Intent.ACTION_GET_CONTENT) return started
        }
    }

    /** A PNG in the app's cache: a QR code of the text, or a blank picture. */
    private fun picture(qrText: String?): Uri {
        // The bitmap is filled white first, so a picture without a code stays blank, and with a
        // code only the matrix's set cells turn black.
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        if (qrText != null) {
            // ZXing fills a 300 by 300 matrix, the same size as the bitmap, so each matrix cell
            // maps to exactly one pixel.
            val matrix = QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300)
            for (x in 0 until 300) for (y in 0 until 300) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        // nanoTime keeps file names apart, so the two pictures in the test do not overwrite each
        // other.
        val file = File(app.cacheDir, "picture-${System.nanoTime()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Picks the picture from the album and confirms it in the preview. */
    private fun scanPicture(activity: NewScanActivity, uri: Uri) {
        activity.findViewById<android.view.View>(R.id.tvAlbum).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The picker is answered with RESULT_OK and the file Uri as data. The looper is then idled
        // so the preview fragment is added before it is looked up.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
        // The preview is found by its tag, and the cast fails the test if that fragment is missing
        // or is not a DialogFragment.
        val preview = activity.supportFragmentManager.findFragmentByTag("ScanPreviewFragment") as DialogFragment
        preview.requireView().findViewById<Button>(R.id.confirmButton).performClick()
    }

    /** One scan session: a picture without a code is told and the scanner stays; then a payment link's QR code is followed. */
    @Test
    fun aPictureWithoutACodeIsToldThenAPaymentLinksQrCodeIsFollowed() {
        // The payment payload travels in the q parameter as NO_WRAP Base64. The resulting entry
        // URL is registered on the backend under /qr/pay-1, the path that the second picture's QR
        // code points at.
        val entry = Uri.parse(host).buildUpon().path("entry").appendQueryParameter("q",
            Base64.encodeToString("""{"type":"PAY_TO_MERCHANT","status":"ENABLED","id":"merchant-1"}""".toByteArray(), Base64.NO_WRAP)).build()
        backend.registerLink("/qr/pay-1", entry.toString())
        val activity = openScanner()

        scanPicture(activity, picture(null))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.scan_no_qr_code), ShadowToast.getTextOfLatestToast())
        // nextScreen drains the picker intents first, so null here means the scanner started
        // nothing else.
        assertNull(nextScreen())
        assertFalse(activity.isFinishing)

        scanPicture(activity, picture(host + "qr/pay-1"))
        var next: Intent? = null
        // This waits for a started screen that is not a picker, because following the link takes
        // backend round trips.
        idleUntil { nextScreen()?.also { next = it } != null }
        assertEquals(PaymentRequestMiddlePageActivity::class.java.name, next?.component?.className)
        val info = next!!.getSerializableExtra("DEEPLINKINFO") as? DeepLinkInfo
        assertEquals(LinkType.PAY_TO_MERCHANT, info?.linkType)
        // Once it has followed the payment link, the scanner finishes itself.
        idleUntil { activity.isFinishing }
    }
}
