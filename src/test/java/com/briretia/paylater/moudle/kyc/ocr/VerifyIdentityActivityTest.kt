package com.briretia.paylater.moudle.kyc.ocr

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.moudle.credit.ui.error
import com.briretia.moudle.credit.ui.openProfile
import com.briretia.paylater.logIn
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.paylater.idleUntil
import com.briretia.paylater.settle
import com.briretia.paylater.startAppToMainScreen
import cookie.AppCookieJar
import io.fotoapparat.Fotoapparat
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * The ID-card photo page, opened as the program opens it: a new user's no-merchant home Start,
 * the profile page (an invalid ID number refused) and its Submit. The front is taken with the camera
 * stand-in and uploaded to the backend replacement; Next submits it for the user's application,
 * whose OCR module then counts as done; an ID the backend's OCR can't read is taken again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VerifyIdentityActivityTest {
    private val backend = Backend()
    private lateinit var api: CommonBizApi

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        backend.showMerchants = false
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

    /** The home's Start, the profile filled in (an invalid ID number refused first) and submitted; the camera allowed. */
    private fun openPage(): VerifyIdentityActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val profile = openProfile(startAppToMainScreen())
        with(profile.binding) {
            fieldOne.editTextView.setText("Tan Ah Kow")
            fieldTwo.editTextView.setText("S7654321A")
            fieldThree.editTextView.setText("5/3/1990")
            fieldFour.editTextView.setText("tan@example.com")
            settle(profile)
            submitButton.performClick()
            assertNull(settle(profile))
            assertEquals("Identity number error", error(fieldTwo))
            fieldTwo.editTextView.setText("S1234567D")
            settle(profile)
            submitButton.performClick()
        }
        return Robolectric.buildActivity(VerifyIdentityActivity::class.java, settle(profile)).setup().get()
    }

    /** Takes [picture] with the camera stand-in (the button lets a click through half a second after the last one). */
    private fun take(page: VerifyIdentityActivity, picture: File, uploadedSide: Int) {
        Fotoapparat.pictureFile = picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.dataBinding.btnTakePhoto.performClick()
        waitFor("side $uploadedSide is uploaded") { page.viewModel.photoSide.value == uploadedSide }
    }

    @Test
    fun aReadableFrontIsSubmittedAndCountsTheIdPhoto() {
        val page = openPage()
        val binding = page.dataBinding

        take(page, cardPhoto("fullName=Tan Ah Kow\nicNumber=S1234567D"), 4)
        assertNotNull(page.viewModel.frontPhotoUrl)
        assertEquals(View.VISIBLE, binding.ivFrontDone.visibility)
        assertEquals(View.VISIBLE, binding.btnBottomNext.visibility)

        // Next submits the photo for the user's application: the backend counts the OCR module done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.btnBottomNext.performClick()
        waitFor("the ID photo is submitted") {
            runBlocking { api.getCashKycFlow(null) }.data!!.modules!!.flatten().none { it["module"] == "OCR" }
        }
        // The answer lists modules still to do (no route for them on this page): ProcessKycResultHandle tells the user the details are complete.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.completet_info), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anIdThatCanNotBeReadIsTakenAgain() {
        val page = openPage()
        take(page, File.createTempFile("blank", ".png").also { ImageIO.write(BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", it) }, 4)

        // The backend's OCR can't read the front: the page asks for the photo again and resets it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.dataBinding.btnBottomNext.performClick()
        waitFor("the OCR refusal is shown") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("We could not read your ID. Please take the photos again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the front is reset") { page.viewModel.photoSide.value == 0 }
        assertNull(page.viewModel.frontPhotoUrl)

        take(page, cardPhoto("fullName=Tan Ah Kow\nicNumber=S1234567D"), 4)
        assertNotNull(page.viewModel.frontPhotoUrl)
    }
}
