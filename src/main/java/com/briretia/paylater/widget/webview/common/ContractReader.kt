/*
 * Opens a contract in the app's web screen, resolved through the router, and suspends until that
 * screen returns, then completes the page's handler with the contractType and whether it was read
 * to the end.
 */
package com.briretia.paylater.widget.webview.common

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import java.util.UUID
import kotlin.coroutines.resume

/**
 * A page's "readContract" route: opens the contract (its url, title and contractType) in a web
 * view that must be read to the end, and answers the page with whether it was read.
 */
object ContractReader {
    suspend fun read(activity: FragmentActivity, arguments: JSONObject, handler: CompletionHandler<Any?>) {
        val contractType = arguments.optString("contractType")
        val postcard = WebViewActivity.buildPostcard(
            "/path/webview",
            WebViewActivity.Companion.Arguments(
                url = arguments.optString("url"),
                title = arguments.optString("title").ifEmpty { null },
                contractType = contractType,
                isMandatoryReadContract = true,
            )
        )
        // Fills in the postcard's destination class and extras, which the Intent on the next line
        // reads.
        LogisticsCenter.completion(postcard)
        val intent = Intent(activity, postcard.destination).putExtras(postcard.extras)
        val read = suspendCancellableCoroutine { cont ->
            lateinit var launcher: ActivityResultLauncher<Intent>
            // A fresh key per call lets several reads run at once; the launcher unregisters itself
            // once its result arrives.
            launcher = activity.activityResultRegistry.register(
                "readContract-" + UUID.randomUUID(),
                ActivityResultContracts.StartActivityForResult(),
            ) { result ->
                launcher.unregister()
                // No result data or no extra counts as not read.
                cont.resume(result.data?.getBooleanExtra("CONTRACT_READ_RESULT", false) == true)
            }
            // If the calling coroutine is cancelled first, the registration is dropped and the
            // handler is never completed.
            cont.invokeOnCancellation { launcher.unregister() }
            launcher.launch(intent)
        }
        handler.complete(JSONObject(mapOf("contractType" to contractType, "result" to read)))
    }
}
