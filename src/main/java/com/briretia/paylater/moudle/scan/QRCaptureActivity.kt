/*
 * Shows a camera view that accepts only QR codes and reads a single code. It passes the code's
 * text to the app's deep link handler in the activity's lifecycle scope, then closes the screen.
 * onCreate must create the BarcodeView before onResume and onPause start and stop the camera with
 * the activity.
 */
package com.briretia.paylater.moudle.scan

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * The QR scanner (/path/scan; the camera permission is asked before it opens): a QR code read by
 * the camera is followed as a link, then the scanner closes.
 */
@Route(path = "/path/scan")
class QRCaptureActivity : AppCompatActivity() {

    private lateinit var barcodeView: BarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcodeView = BarcodeView(this)
        barcodeView.setDecoderFactory(DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE)))
        setContentView(barcodeView)
        // decodeSingle fires the callback for the first code read only, so one scan opens at most
        // one link.
        barcodeView.decodeSingle { result -> followLink(result.text) }
    }

    private fun followLink(link: String) {
        val deepLinkHandler = EntryPointAccessors.fromApplication(this, DeepLinkHandlerProvider::class.java).deepLinkHandler
        // finish() waits until handleStringUrl returns; if the activity is destroyed first,
        // lifecycleScope cancels the coroutine and the link may not be followed.
        lifecycleScope.launch {
            deepLinkHandler.handleStringUrl(link)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }
}
