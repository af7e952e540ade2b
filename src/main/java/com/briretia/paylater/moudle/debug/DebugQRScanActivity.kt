/*
 * Debug QR scanner. A barcode view limited to QR codes decodes one code and shows its text. One
 * button opens that text as a URL in WebViewActivity. The other parses it and stores its host and
 * port in the "_debug_info" MMKV store as offlineHost and offlinePort. Both buttons do nothing
 * until a code has been scanned, and each one finishes the activity after acting. Lifecycle
 * callbacks resume and pause the camera view and the animation together.
 */
package com.briretia.paylater.moudle.debug

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import storage.MmkvManager
import app.paylater.binding.ActivityDebugQrScanBinding

@Route(path = "/path/debugscan")
class DebugQRScanActivity: DebugQRScanBaseActivity() {

    private val scanCallback = object: BarcodeCallback {
        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) {
        }

        // Because decodeSingle was used, decoding stops after this one result. A second scan would
        // need decodeSingle to be called again.
        override fun barcodeResult(result: BarcodeResult) {
            dataBinding.tvUrl.text = result.text
            dataBinding.tvUrl.visibility = View.VISIBLE
        }
    }

    /**
     * Lays the content out behind a transparent status bar, so the camera preview fills the
     * screen.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        val decorView = window.decorView
        decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_debug_qr_scan

    fun setupViews(binding: ActivityDebugQrScanBinding) {
        binding.lbv.apply {
            // Restricting the decoder to QR_CODE keeps other barcode formats from producing
            // results.
            val formats: List<BarcodeFormat> = listOf(BarcodeFormat.QR_CODE)
            setDecoderFactory(DefaultDecoderFactory(formats))
            decodeSingle(scanCallback)
        }

        binding.btGoto.setOnClickListener {
            // An empty text means nothing has been scanned yet, so the tap is ignored.
            if (binding.tvUrl.text.isNotEmpty()) {
                WebViewActivity.navigate(mContext = this, WebViewActivity.Companion.Arguments(
                    url = binding.tvUrl.text.toString(),
                ))
                finish()
            }
        }

        binding.btDebug.setOnClickListener {
            if (binding.tvUrl.text.isNotEmpty()) {
                val scannedUri = Uri.parse(binding.tvUrl.text.toString())
                val kv = MmkvManager.getInstance().getMmkv("_debug_info");
                val port = if (scannedUri.port == -1) "" else scannedUri.port.toString()
                kv.putString("offlineHost", scannedUri.host)
                kv.putString("offlinePort", port)
                ToastUtils.showToast("Saved!" + " ${scannedUri.host}" + ":${port}")
                finish()
            }
        }
    }

    override fun initViewBinding(binding: ActivityDebugQrScanBinding) {
        setupViews(binding)
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        dataBinding.lbv.resume()
        dataBinding.bThemeCamera.resumeAnimation()
    }

    override fun onPause() {
        super.onPause()
        dataBinding.lbv.pause()
        dataBinding.bThemeCamera.pauseAnimation()
    }

    protected override fun onDestroy() {
        // Decoding is stopped before the base class tears down the activity.
        dataBinding.lbv.stopDecoding()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets the key event first; the base class sees it only if the view does
        // not consume it.
        return dataBinding.lbv.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
