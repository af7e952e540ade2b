package contract

import androidx.fragment.app.FragmentActivity
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import timber.log.Timber

/** The web page of the contract [code]; [preview] shows it unsigned, as a preview. */
fun buildContractUrl(code: String, preview: Boolean): String =
    "${AppEnv.getWebBaseUrl()}contracts/$code?preview=$preview"

/**
 * Opens the contract page [url] in the web view titled [title] (none when empty); with
 * [mandatoryRead] the page must be read to its end. [source] (where it was opened from) goes to the log.
 */
fun openContractPage(activity: FragmentActivity, url: String, title: String, mandatoryRead: Boolean, code: String, source: String) {
    WebViewActivity.buildPostcard(
        "/path/webview",
        WebViewActivity.Companion.Arguments(
            url = url,
            title = title.ifEmpty { null },
            contractType = code,
            isMandatoryReadContract = mandatoryRead,
        )
    ).navigation(activity)
    Timber.i("contract $code opened from $source")
}
