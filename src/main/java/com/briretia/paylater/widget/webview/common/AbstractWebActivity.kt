/*
 * Bridges web-page calls to native activity features. Picture and email requests each store their
 * pending CompletionHandler, then start an activity-result launcher; the launcher callback
 * completes that handler and clears it. The handler therefore has to be set before launch.
 * Status-bar styling and the two finish methods act on the window and the activity result
 * directly, while tracking and proxy calls are passed to the shared WebViewModel inside
 * lifecycle-bound coroutines.
 */
package com.briretia.paylater.widget.webview.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.briretia.paylater.widget.webview.ui.vm.WebViewModel
import kotlinx.coroutines.launch
import wendu.dsbridge.CompletionHandler

abstract class AbstractWebActivity<B : ViewDataBinding> : BaseActivity<B>(), WebBridge {
    protected val viewModel by viewModels<WebViewModel>()

    /**
     * Holds at most one pending picture request; calling requestResult again before a result
     * arrives overwrites it, and the earlier handler is then never completed.
     */
    private var resultHandler: CompletionHandler<Any>? = null
    private var emailHandler: CompletionHandler<Any>? = null
    private var contractType: WebViewActivity.Companion.ContractType? = null

    override fun requestResult(handler: CompletionHandler<Any>) {
        resultHandler = handler
        voidLauncher.launch()
    }

    /**
     * Registered in a field initializer, so registration happens during construction and before
     * the activity starts, which the Activity Result API requires.
     */
    private var voidLauncher: ActivityResultLauncher<Void?> =
        registerForActivityResult(ActivityResultContracts.TakePicturePreview(), ActivityResultCallback { bitmap: Bitmap? ->
            if (bitmap != null) {
                resultHandler?.complete(bitmap)
            } else {
                resultHandler?.complete()
            }
            // The handler is cleared after every result. If the preview is cancelled (null
            // bitmap), the pending handler is completed without a value.
            resultHandler = null
        })

    private var stringLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(object : ActivityResultContract<String, Uri?>() {
            // The input string is ignored: the intent is always ACTION_SENDTO with a bare mailto:
            // URI, which resolves to mail apps.
            override fun createIntent(context: Context, input: String): Intent {
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse("mailto:")
                return emailIntent
            }

            // The result code is not checked; any returned intent's data URI is passed on, and a
            // missing intent yields null, completing the handler with no value.
            override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
                return intent?.data
            }
        }) { uri: Uri? ->
            if (uri != null) {
                emailHandler?.complete(uri)
            } else {
                emailHandler?.complete()
            }
            emailHandler = null
        }

    override fun setStatusBarStyle(isLight: Boolean, isFullscreen: Boolean, colorRes: Int) {
        // With isLight true no flags are set, and with false the light-status-bar flag is set.
        // isFullscreen then ORs in layout-fullscreen so content draws beneath the status bar.
        // Assigning the value replaces every earlier flag.
        var systemUiVisibility = if (isLight) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (isFullscreen) {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.decorView?.systemUiVisibility = systemUiVisibility
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    override fun currentPageName(): String = pageName()

    override fun finishWithContract(read: Boolean) {
        Intent().apply {
            putExtra("CONTRACT_TYPE", contractType?.value)
            putExtra("CONTRACT_READ_RESULT", read)
            // The result is delivered under the literal code 120, not RESULT_OK, with the contract
            // type (null if contractType is unset) and the read flag as extras.
            setResult(120, this)
        }
        finish()
    }

    override fun finishWithResult(bundle: Bundle?) {
        // A null bundle finishes with RESULT_CANCELED and no data; otherwise the bundle travels
        // nested under the "complete" extra with RESULT_OK.
        if (bundle != null) {
            Intent().apply {
                putExtra("complete", bundle)
                setResult(RESULT_OK, this)
            }
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    override fun bindEmail(handler: CompletionHandler<Any>) {
        emailHandler = handler
        stringLauncher.launch("bindEmail")
    }

    override fun trackingEvent(map: HashMap<*, *>?, handler: CompletionHandler<Any>) {
        // lifecycleScope cancels the call if the activity is destroyed; the view model is
        // responsible for completing the handler.
        lifecycleScope.launch {
            viewModel.trackEvent(map, handler)
        }
    }

    override fun proxyRequest(map: HashMap<*, *>?, handler: CompletionHandler<Any>) {
        lifecycleScope.launch {
            viewModel.proxyRequest(map, handler)
        }
    }
}
