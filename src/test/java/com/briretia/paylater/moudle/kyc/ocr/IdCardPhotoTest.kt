/*
 * Each test starts a local backend, sets it as the host, clears the shared cookie jar and logs in
 * with raw HTTP posts through a client on that jar. The session cookies therefore land in
 * `AppCookieJar`'s instance before the repositories built on `apiFactory` make their calls. The
 * first test gives the camera a generated QR-card photo, lets `VerifyIdentityViewModel` crop it,
 * polls until the front file exists, checks the crop size and uploads the file to read back the
 * OCR fields. The second test uploads both sides through the two repositories and asks the backend
 * to merge what it read from them.
 */
package com.briretia.paylater.moudle.kyc.ocr

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import backend.Backend
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.user.UserRepo
import com.briretia.paylater.moudle.credit.ui.camera.CameraRepo
import com.briretia.paylater.moudle.credit.ui.camera.PhotoRepo
import io.fotoapparat.Fotoapparat
import io.fotoapparat.view.CameraView
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.google.gson.Gson
import com.google.gson.JsonObject
import cookie.AppCookieJar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * ID-card photos against the backend replacement: a picture from the camera stand-in is cropped and
 * uploaded, and photos are read back as the card's fields (the image-quality licence: OcrWithIqaActivityTest).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdCardPhotoTest {
    private val backend = Backend()
    private lateinit var apiFactory: ApiFactory

    @Before
    fun setUp() {
        val base = backend.start()
        AppEnv.useHost(base)
        // Cleared so that a session left by an earlier test cannot log this test in.
        AppCookieJar.getInstance().clear()
        apiFactory = ApiFactory(RuntimeEnvironment.getApplication())
        val http = OkHttpClient.Builder().cookieJar(AppCookieJar.getInstance()).build()
        // Sends the body as Gson JSON and parses the reply as a `JsonObject`; `use` closes the
        // response, and `body!!` fails on a reply without a body.
        fun post(path: String, body: Any) = http.newCall(Request.Builder().url(base + path)
            .post(Gson().toJson(body).toRequestBody("application/json".toMediaType())).build()).execute()
            .use { Gson().fromJson(it.body!!.string(), JsonObject::class.java) }
        // The OTP must be sent first, because the login reads the code from
        // `backend.lastIssuedOtp()`.
        post("api/otp/send", mapOf("mobileNumber" to "6591234567"))
        post("api/login/v2", mapOf("type" to "SMS_OTP", "verificationParams" to mapOf("phoneNumber" to "6591234567", "verificationCode" to backend.lastIssuedOtp())))
    }

    @After
    fun tearDown() {
        // `pictureFile` is set on the class, not on an instance, so it is reset to keep this
        // test's picture away from the next test.
        Fotoapparat.pictureFile = null
        backend.shutdown()
    }

    @Test
    fun cameraPictureIsCroppedToTheFrameAndUploaded() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // For a 1000 x 1600 photo the 400-pixel QR code starts at (300, 600), inside the centred
        // 900 x 600 frame that starts at (50, 500), so cropping keeps the whole code.
        Fotoapparat.pictureFile = cardPhoto("fullName=Tan Ah Kow\nicNumber=S1234567D", 1000, 1600)
        val model = VerifyIdentityViewModel(CameraRepo(apiFactory), UserRepo(apiFactory), SavedStateHandle(), GlobalConfigUtil(apiFactory))
        val picture = Fotoapparat(app, CameraView(app)).takePicture()
        // The preview is 1000 x 1600 with a 900 x 600 card frame at its middle.
        model.takePhoto(picture, app.filesDir, true, 1000 to 1600, 900 to 600, needCropBySize = false, needDetect = false)
        val end = System.currentTimeMillis() + 10_000
        // The crop and save run asynchronously; the loop drains the main looper for up to 10 s
        // until the front file is published.
        while (model.frontFile.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The cropped bitmap has the frame's size, not the size of the 1000 x 1600 picture.
        assertEquals(900 to 600, model.frontBitmap.value!!.let { it.width to it.height })
        // The backend reads the fields from the QR code, so these values also show that the crop
        // kept the code intact.
        val uploaded = CameraRepo(apiFactory).uploadIcPhoto(model.frontFile.value!!).first().data!!
        assertEquals("Tan Ah Kow", uploaded.ocrResult!!.fullName)
        assertEquals("S1234567D", uploaded.ocrResult!!.icNumber)
    }

    @Test
    fun uploadedPhotosAreReadBack() = runBlocking {
        val repo = PhotoRepo(apiFactory)
        // Uses the default 600 x 400 photo; the second argument is passed as an empty string.
        val front = repo.uploadPhoto("BNPL", "", cardPhoto("fullName=Tan Ah Kow\nicNumber=S1234567D")).first()
        assertEquals("SUCCESS", front.code)
        assertEquals("Tan Ah Kow", front.data!!.ocrResult!!.fullName)
        val back = CameraRepo(apiFactory).uploadIcPhoto(cardPhoto("address=1 Orchard Road")).first().data!!
        assertNotNull(back.url)

        // Sends the stored paths of both uploads; the map that comes back holds the front's name
        // and IC number and the back's address together.
        val fields = repo.ocrAnalysis("BNPL", "ca-1", "NRIC", front.data!!.path, back.path).first().data!!
        assertEquals(mapOf("fullName" to "Tan Ah Kow", "icNumber" to "S1234567D", "address" to "1 Orchard Road"), fields)
    }
}
