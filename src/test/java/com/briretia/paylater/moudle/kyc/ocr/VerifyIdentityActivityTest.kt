package com.briretia.paylater.moudle.kyc.ocr

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.network.ModuleFieldSupports
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.logIn
import com.briretia.paylater.pointSingletonsAtThisApp
import cookie.AppCookieJar
import io.fotoapparat.Fotoapparat
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import router.RouterHelper
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * J8: the ID-card photo page of the KYC flow, opened by its route: the front and then the back are
 * taken with the camera stand-in, each is uploaded to the backend replacement and shown as done;
 * Next submits the photos; an ID the backend's OCR can't read is taken again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VerifyIdentityActivityTest {
    private val backend = Backend()
    private lateinit var api: CommonBizApi

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        AppCookieJar.getInstance().clear()
        api = ApiFactory(RuntimeEnvironment.getApplication()).getService(CommonBizApi::class.java)
        runBlocking { logIn(api, backend, "6591234567") }
    }

    @After
    fun tearDown() {
        Fotoapparat.pictureFile = null
        backend.shutdown()
    }

    /** Opens the page by its route as the KYC flow's OCR module (an ID with a front and a back), the camera allowed. */
    private fun openPage(): VerifyIdentityActivity {
        val app = RuntimeEnvironment.getApplication()
        val flow = runBlocking { api.getCashKycFlow("test") }.data!!
        val sides = ModuleFieldSupports(listOf("NATIONAL_ID"))
        val photoFields = listOf("icFrontPhotoPath", "icBackPhotoPath").map { ModuleField(it, true, null, null, sides, relatedFields = null, enumType = null) }
        val module = CreditApplicationModule("OCR", "ocr", null, null, photoFields, null, 1, null, null, version = 1)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        RouterHelper.getInstance().build("/path/verifyIdentity")
            .withSerializable("credit_application_module", arrayListOf(module))
            .withSerializable("user_info_for_bury_point", UserInfoForBuryPoint(creditApplicationId = flow.creditApplicationId))
            .navigation(app)
        return Robolectric.buildActivity(VerifyIdentityActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Takes [picture] with the camera stand-in (the button lets a click through half a second after the last one). */
    private fun take(page: VerifyIdentityActivity, picture: File, uploadedSide: Int) {
        Fotoapparat.pictureFile = picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.dataBinding.btnTakePhoto.performClick()
        waitFor("side $uploadedSide is uploaded") { page.viewModel.photoSide.value == uploadedSide }
    }

    @Test
    fun frontAndBackAreTakenUploadedAndSubmitted() {
        val page = openPage()
        val binding = page.dataBinding

        take(page, cardPhoto("fullName=Tan Ah Kow\nicNumber=S1234567D"), 4)
        assertNotNull(page.viewModel.frontPhotoUrl)
        assertEquals(View.VISIBLE, binding.ivFrontDone.visibility)
        assertTrue("the back is taken next", binding.layoutBack.isEnabled)

        take(page, cardPhoto("address=1 Orchard Road"), 8)
        assertNotNull(page.viewModel.backPhotoUrl)
        assertEquals(View.VISIBLE, binding.ivBackDone.visibility)
        assertEquals(View.VISIBLE, binding.btnBottomNext.visibility)
        assertTrue(binding.btnBottomNext.isEnabled)

        // Next submits the module with both photos: the backend counts it done, its flow no longer lists it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.btnBottomNext.performClick()
        waitFor("the ID photos are submitted") {
            runBlocking { api.getCashKycFlow("test") }.data!!.modules!!.flatten().none { it["module"] == "OCR" }
        }
    }

    @Test
    fun anIdThatCanNotBeReadIsTakenAgain() {
        val page = openPage()
        val blank = File.createTempFile("blank", ".png").also { ImageIO.write(BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", it) }
        take(page, blank, 4)
        take(page, blank, 8)

        // The backend's OCR can't read the front: the page asks for the photos again and resets both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.dataBinding.btnBottomNext.performClick()
        waitFor("the OCR refusal is shown") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("We could not read your ID. Please take the photos again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("both sides are reset") { page.viewModel.photoSide.value == 0 }
        assertNull(page.viewModel.frontPhotoUrl)
        assertNull(page.viewModel.backPhotoUrl)

        take(page, cardPhoto("fullName=Tan Ah Kow\nicNumber=S1234567D"), 4)
        assertNotNull(page.viewModel.frontPhotoUrl)
    }
}
