/*
 * Camera hits from ScanController's callback and album pictures decoded with ZXing both end in
 * onEffect, which stops scanning, hands the text to the deep link handler and closes the screen.
 * onIntent is where scanning is halted or resumed: choosing the album halts it, while a cancelled
 * pick or an unreadable picture resumes it. The album path runs pickPicture, then the preview
 * fragment, whose fragment result either reopens the picker or starts decodePicture. The camera
 * starts only once the permission is granted; a denial leaves it off.
 */
package com.briretia.paylater.moudle.scan.newScan

import android.Manifest
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.paylater.binding.ActivityNewQrCaptrueBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.journeyapps.barcodescanner.BarcodeCallback
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The native scanner (/path/newScan): the camera looks for a QR code, or the user picks a picture
 * from the album, sees it full screen and confirms it; the code read is followed as a link. A
 * picture without a readable code is told with a toast and the camera scans on.
 */
@Route(path = "/path/newScan")
class NewScanActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNewQrCaptrueBinding
    private lateinit var scanController: ScanController

    /**
     * GetContent gives null when the user backs out of the picker, and scanning, stopped before
     * the launch, resumes.
     */
    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) onIntent(ScanIntent.ResetScan)
        else ScanPreviewFragment.newInstance(uri).show(supportFragmentManager, "ScanPreviewFragment")
    }

    /**
     * A denial calls nothing, so the camera stays off and only the album route can read a code.
     */
    private val requestCamera = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scanController.startScanning()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_qr_captrue)
        binding.viewFinderView.setCameraPreview(binding.barcodeView)
        // Camera hits carry isFromAlbum = false, but onEffect reads only the text, so both sources
        // are handled alike.
        scanController = ScanController(binding.barcodeView, binding.viewFinderView, BarcodeCallback {
            onEffect(ScanEffect.PostQrResult(it.text, isFromAlbum = false))
        })
        binding.ivClose.setOnClickListener { finish() }
        binding.tvAlbum.setOnClickListener { onIntent(ScanIntent.BlockScan(true)) }
        // The preview answers with the confirmed picture's uri, or without one to pick another.
        supportFragmentManager.setFragmentResultListener("ocr_fragment_request_gallery", this) { _, result ->
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) result.getParcelable("file_uri", Uri::class.java)
            else @Suppress("DEPRECATION") result.getParcelable("file_uri")
            // A null uri means the preview asked for another picture, so the picker opens again
            // while scanning stays stopped.
            if (uri == null) pickPicture.launch("image/*") else decodePicture(uri)
        }
        // Launched on every onCreate; when the permission is already held the answer is granted
        // and scanning starts.
        requestCamera.launch(Manifest.permission.CAMERA)
    }

    private fun onIntent(intent: ScanIntent) {
        when (intent) {
            is ScanIntent.BlockScan -> if (intent.isBlockScan) {
                scanController.stopScanning()
                pickPicture.launch("image/*")
            } else scanController.startScanning()
            is ScanIntent.ResetScan -> scanController.startScanning()
            is ScanIntent.HandleQrError -> {
                ToastUtils.showToast(intent.message, ToastType.FAIL)
                scanController.startScanning()
            }
            else -> Unit
        }
    }

    private fun onEffect(effect: ScanEffect) {
        if (effect !is ScanEffect.PostQrResult) return
        // Stopping first keeps the camera from delivering more codes while the link is handled.
        scanController.stopScanning()
        val deepLinkHandler = EntryPointAccessors.fromApplication(this, DeepLinkHandlerProvider::class.java).deepLinkHandler
        lifecycleScope.launch {
            deepLinkHandler.handleStringUrl(effect.result)
            finish()
        }
    }

    /** Reads the QR code in the picture with ZXing, off the main thread. */
    private fun decodePicture(uri: Uri) {
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    // A null stream or an image that does not decode to a bitmap becomes a failure
                    // and reaches the same no-QR toast.
                    val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                        ?: return@withContext Result.failure(IllegalArgumentException("Not a picture: $uri"))
                    // Holds one ARGB int per pixel while decoding; for example, a 1080x1920
                    // picture needs 2,073,600 ints, about 8 MB.
                    val pixels = IntArray(bitmap.width * bitmap.height)
                    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
                    // TRY_HARDER spends more time searching, and ALSO_INVERTED also tries
                    // light-on-dark codes.
                    val hints = mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.ALSO_INVERTED to true)
                    Result.success(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text)
                } catch (e: ReaderException) {
                    Result.failure(e)
                }
            }
            // A success is treated like a camera hit; a failure shows the no-QR toast and restarts
            // the camera.
            result.fold(
                { onEffect(ScanEffect.PostQrResult(it, isFromAlbum = true)) },
                { onIntent(ScanIntent.HandleQrError(null, getString(R.string.scan_no_qr_code), it)) }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        scanController.resume()
    }

    override fun onPause() {
        super.onPause()
        scanController.pause(resetViewFinder = true)
    }

    /**
     * Keys the controller handles are consumed; other keys fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        scanController.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
}
