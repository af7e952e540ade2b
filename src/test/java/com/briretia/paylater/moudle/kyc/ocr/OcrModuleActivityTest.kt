/*
 * Each test logs in against a fresh local backend; `openScreen` then fetches a cash KYC flow,
 * builds an OCR module, grants the camera and opens the screen by its route, building the activity
 * from the intent the router started. `step` drains the looper and finds the fragment currently
 * showing, using its class name as the tag. `take` sets the file the camera returns, clicks the
 * shutter and waits until the fragment's `OcrModuleViewModel` reaches the given status. The tests
 * cover the camera path through front, back and Next to the review page; a front retake; and the
 * landing page's gallery choice followed by a back upload.
 */
package com.briretia.paylater.moudle.kyc.ocr

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.user.OCREntity
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrCameraFragment
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrGalleryFragment
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrWebOfflineFragment
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import cookie.AppCookieJar
import io.fotoapparat.Fotoapparat
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import router.RouterHelper
import wendu.dsbridge.CompletionHandler
import java.io.File
import java.time.Duration

/**
 * The ID-card screen at /path/OcrModuleActivity: the camera stand-in takes the front and the
 * back, each is uploaded to the backend replacement and shown done; Next has the backend's OCR
 * read them, and the review page that follows is handed what it read. A side can be taken again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrModuleActivityTest {
    private val backend = Backend()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        // Cleared so each test's login starts with an empty cookie jar.
        AppCookieJar.getInstance().clear()
        logInToThisApp(backend, "6591234567")
    }

    @After
    fun tearDown() {
        // Reset because `pictureFile` is set on the class and would otherwise feed this test's
        // last picture to the next test.
        Fotoapparat.pictureFile = null
        backend.shutdown()
    }

    /** Opens the screen by its route as the KYC flow's OCR module, with its review page, the camera allowed. */
    private fun openScreen(landing: Boolean = false): OcrModuleActivity {
        val app = RuntimeEnvironment.getApplication()
        val api = ApiFactory(app).getService(CommonBizApi::class.java)
        // The flow's credit application id goes into the tracking extra the screen receives.
        val flow = runBlocking { api.getCashKycFlow("test") }.data!!
        // The sixth argument is `landing`; with true, the screen opens on the landing page before
        // the camera.
        val module = CreditApplicationModule("OCR", "ocr", null, null, emptyList(), landing, 1, null, null, version = 1)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        RouterHelper.getInstance().build("/path/OcrModuleActivity")
            .withSerializable("credit_application_module", arrayListOf(module))
            .withSerializable("user_info_for_bury_point", UserInfoForBuryPoint(creditApplicationId = flow.creditApplicationId))
            .withSerializable("arguments", AbstractWebFragment.Companion.Arguments("${AppEnv.getWebBaseUrl()}verify-identity"))
            .navigation(app)
        // Navigating with the application context only records the intent in Robolectric, so the
        // activity is built from the next started intent.
        return Robolectric.buildActivity(OcrModuleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Returns null when the fragment showing is of another class, which lets `waitFor` poll for a
     * step change.
     */
    private inline fun <reified F : Fragment> OcrModuleActivity.step(): F? {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentByTag(F::class.java.name) as? F
    }

    /** Takes [picture] with the camera stand-in; waits for the side's upload ([status] 4 front, 8 back). */
    private fun take(camera: OcrCameraFragment, picture: File, status: Int) {
        Fotoapparat.pictureFile = picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        camera.dataBinding.btnTakePhoto.performClick()
        // Each call creates a provider on the fragment, but the view model lives in the fragment's
        // own store, so this returns the same instance the fragment updates.
        waitFor("status $status") { ViewModelProvider(camera)[OcrModuleViewModel::class.java].status.value == status }
    }

    @Test
    fun frontAndBackAreTakenUploadedAndTheOcrResultGoesToTheReview() {
        val screen = openScreen()
        val camera = screen.step<OcrCameraFragment>()!!
        val photos = ViewModelProvider(camera)[OcrModuleViewModel::class.java]

        take(camera, cardPhoto("fullName=Tan Ah Kow\nicNumber=S1234567D"), 4)
        // Status 4 marks the front as uploaded; its URL is set by then.
        assertNotNull(photos.frontPhotoUrl)
        assertEquals(View.VISIBLE, camera.dataBinding.frontDoneMark.visibility)
        take(camera, cardPhoto("address=1 Orchard Road"), 8)
        assertNotNull(photos.backPhotoUrl)
        assertEquals(View.VISIBLE, camera.dataBinding.backDoneMark.visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With both sides uploaded, Next starts the backend OCR read and then moves the screen to
        // the review step.
        camera.dataBinding.btnNext.performClick()
        waitFor("the review page follows") { screen.step<OcrWebOfflineFragment>() != null }

        // What the backend's OCR read from the uploaded front is the user's, and the review page gets it.
        assertEquals("Tan Ah Kow", screen.viewModel.userInfoForBuryPoint?.userInfo?.fullName)
        assertEquals("S1234567D", screen.viewModel.userInfoForBuryPoint?.userInfo?.icNumber)
        // The review fragment's page data holds the merged OCR fields: the name from the front and
        // the address from the back.
        val pageData = screen.step<OcrWebOfflineFragment>()!!.buildOfflineKycObject()
        assertEquals("Tan Ah Kow", pageData.extraInfo?.ocrAnalysis?.get("fullName"))
        assertEquals("1 Orchard Road", pageData.extraInfo?.ocrAnalysis?.get("address"))
    }

    @Test
    fun theFrontIsTakenAgain() {
        val screen = openScreen()
        val camera = screen.step<OcrCameraFragment>()!!
        val photos = ViewModelProvider(camera)[OcrModuleViewModel::class.java]
        take(camera, cardPhoto("fullName=Tan Ah Kow"), 4)
        // Kept so the retake can be shown to replace the first front upload.
        val first = photos.frontPhotoUrl
        take(camera, cardPhoto("address=1 Orchard Road"), 8)

        // Retake on the front: the front is to be taken again, and the new photo replaces the first upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After both sides are uploaded, the retake button for the front is visible.
        assertEquals(View.VISIBLE, camera.dataBinding.btnRetakeForFront.visibility)
        camera.dataBinding.btnRetakeForFront.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click clears the front's done mark, and a new picture is then taken for the front
        // only.
        assertEquals(View.GONE, camera.dataBinding.frontDoneMark.visibility)
        take(camera, cardPhoto("fullName=Lim Mei Ling"), 4)
        // A new upload, so the front URL differs from the first one.
        assertNotEquals(first, photos.frontPhotoUrl)
        assertEquals(View.VISIBLE, camera.dataBinding.frontDoneMark.visibility)
    }

    @Test
    fun theBackIsUploadedFromTheGallery() {
        // The module shows its landing page first; the page's OCR action names the gallery as the source.
        val screen = openScreen(landing = true)
        val answers = mutableListOf<Any?>()
        // The page's OCR action with a gallery source moves the screen to the gallery step; the
        // replies are collected but not checked.
        screen.step<KycLandingPageOfflineFragment>()!!.handleNativeAction("OCR", OCREntity("UPLOAD_FROM_GALLERY"), object : CompletionHandler<Any> {
            override fun complete(retValue: Any?) { answers += retValue }
            override fun complete() {}
        })
        val gallery = screen.step<OcrGalleryFragment>()!!
        // The gallery fragment's own view model, whose status is polled below.
        val photos = ViewModelProvider(gallery)[OcrModuleViewModel::class.java]

        // The back's box opens the picker; the picked photo is previewed, confirmed and uploaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        gallery.dataBinding.includeBack.layoutUpload.performClick()
        // Takes started activities in turn until the document picker appears; when none are left
        // the sequence ends and `first` throws, which fails the test.
        val pick = generateSequence { shadowOf(screen).nextStartedActivityForResult?.intent }.first { it.action == Intent.ACTION_OPEN_DOCUMENT }
        // Returns the generated photo's file URI as the pick, as the document picker would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cardPhoto("address=1 Orchard Road"))))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Status 8 marks the back as uploaded, the same value the camera path reaches.
        waitFor("the back is uploaded") { photos.status.value == 8 }
        assertNotNull(photos.backPhotoUrl)
        assertEquals(View.VISIBLE, gallery.dataBinding.includeBack.successIcon.visibility)
        // Once the upload succeeds, the back's box shows the success icon and hides the upload
        // hint.
        assertEquals(View.GONE, gallery.dataBinding.includeBack.uploadHint.visibility)
    }
}
