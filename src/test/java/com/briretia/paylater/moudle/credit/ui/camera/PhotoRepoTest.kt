package com.briretia.paylater.moudle.credit.ui.camera

import backend.Backend
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The ID-card photos' repositories against the backend replacement: a photo is uploaded and the
 * card's fields are read back from it; the image-quality licence is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoRepoTest {
    private val backend = Backend()
    private lateinit var apiFactory: ApiFactory

    @Before
    fun setUp() {
        val base = backend.start()
        AppEnv.useHost(base)
        AppCookieJar.getInstance().clear()
        apiFactory = ApiFactory(RuntimeEnvironment.getApplication())
        val http = OkHttpClient.Builder().cookieJar(AppCookieJar.getInstance()).build()
        fun post(path: String, body: Any) = http.newCall(Request.Builder().url(base + path)
            .post(Gson().toJson(body).toRequestBody("application/json".toMediaType())).build()).execute()
            .use { Gson().fromJson(it.body!!.string(), JsonObject::class.java) }
        post("api/otp/send", mapOf("mobileNumber" to "6591234567"))
        post("api/login/v2", mapOf("type" to "SMS_OTP", "verificationParams" to mapOf("phoneNumber" to "6591234567", "verificationCode" to backend.lastIssuedOtp())))
    }

    @After
    fun tearDown() = backend.shutdown()

    /** A card photo: the QR code printed on it carries the card's text. */
    private fun cardPhoto(text: String): File {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return File.createTempFile("card", ".png").also { ImageIO.write(image, "png", it) }
    }

    @Test
    fun uploadedPhotosAreReadBack() = runBlocking {
        val repo = PhotoRepo(apiFactory)
        val front = repo.uploadPhoto("BNPL", "", cardPhoto("fullName=Tan Ah Kow\nicNumber=S1234567D")).first()
        assertEquals("SUCCESS", front.code)
        assertEquals("Tan Ah Kow", front.data!!.ocrResult!!.fullName)
        val back = CameraRepo(apiFactory).uploadIcPhoto(cardPhoto("address=1 Orchard Road")).first().data!!
        assertNotNull(back.url)

        val fields = repo.ocrAnalysis("BNPL", "ca-1", "NRIC", front.data!!.path, back.path).first().data!!
        assertEquals(mapOf("fullName" to "Tan Ah Kow", "icNumber" to "S1234567D", "address" to "1 Orchard Road"), fields)
    }

    @Test
    fun imageQualityLicenceIsRefused() = runBlocking {
        val answer = PhotoRepo(apiFactory).fetchIqaLicence().first()
        assertEquals("IQA_LICENSE_UNAVAILABLE", answer.code)
    }
}
