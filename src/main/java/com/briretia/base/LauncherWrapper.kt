package com.briretia.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.briretia.thirdparty.data.AtomePaymentResult
import payment.PaymentStatus

/**
 * Opens an SDK's page in [ThirdWebViewActivity] for a result, registered on the screen (or
 * fragment) that starts it: a page that reached its redirect gives Success with that URL, any
 * other ending Cancelled; either goes to [callback] under the page's payment method.
 */
class LauncherWrapper private constructor(private val callback: (AtomePaymentResult) -> Unit) {

    private lateinit var launcher: ActivityResultLauncher<Intent>
    private lateinit var intentOf: (Bundle) -> Intent
    private var paymentMethod: String? = null

    constructor(activity: ComponentActivity, callback: (AtomePaymentResult) -> Unit) : this(callback) {
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onResult)
        intentOf = { Intent(activity, ThirdWebViewActivity::class.java) }
    }

    constructor(fragment: Fragment, callback: (AtomePaymentResult) -> Unit) : this(callback) {
        launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onResult)
        intentOf = { Intent(fragment.requireContext(), ThirdWebViewActivity::class.java) }
    }

    /** Opens the page the bundle describes (its request data, config and payment method). */
    fun launch(bundle: Bundle) {
        paymentMethod = bundle.getString(ThirdWebViewActivity.EXTRA_PAYMENT_METHOD)
        launcher.launch(intentOf(bundle).putExtra(ThirdWebViewActivity.EXTRA_BUNDLE, bundle))
    }

    private fun onResult(result: ActivityResult) {
        val status = if (result.resultCode == Activity.RESULT_OK) {
            PaymentStatus.Status.Success(result.data?.dataString)
        } else {
            PaymentStatus.Status.Cancelled()
        }
        callback(AtomePaymentResult(paymentMethod, status))
    }
}
