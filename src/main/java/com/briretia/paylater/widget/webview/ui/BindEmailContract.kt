package com.briretia.paylater.widget.webview.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Offers the apps that send e-mail (mailto:); the input is ignored. The result is {"code":
 * SUCCESS or CANCEL, "data": the uri the mail app answered}.
 */
class BindEmailContract : ActivityResultContract<String, Map<String, Any?>>() {

    override fun createIntent(context: Context, input: String): Intent =
        Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Any?> =
        if (resultCode == Activity.RESULT_OK) {
            mapOf("code" to "SUCCESS", "data" to intent?.data?.toString())
        } else {
            mapOf("code" to "CANCEL")
        }
}
