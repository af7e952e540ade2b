/*
 * Embeds a web page in a fragment and closes the hosting activity with a cancelled result when the
 * user quits it. onCreate pulls the request data and web config out of a bundle nested in the
 * arguments. onCreateView inflates the layout, binds the views and configures the WebView, which
 * then loads the request's URL. The companion helpers receive the fragment and reach into its
 * private fields, so they need onCreate and bindViews to have run already. The close button, and
 * back on the first page, both set RESULT_CANCELED and then finish the activity.
 */
package com.briretia.sdk.edda

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.briretia.base.ActivityUtils
import com.briretia.base.BaseFragment
import com.briretia.base.ProgressWebChromeClient
import com.briretia.base.RedirectWebViewClient
import com.briretia.thirdparty.PaymentAppHolder
import com.briretia.thirdparty.data.ThirdWebConfig
import com.briretia.thirdparty.data.ThirdWebReqData

class EddaFragment : BaseFragment() {

    /**
     * This is set only in onCreate and remains null if the bundle or key is absent or of another
     * type; nothing is loaded in that case.
     */
    private var reqData: ThirdWebReqData? = null
    /**
     * When this is null the title stays empty and the close button finishes without asking, since
     * the dialog check fails.
     */
    private var config: ThirdWebConfig? = null

    companion object {

        @SuppressLint("SetJavaScriptEnabled")
        private fun setupWebView(fragment: EddaFragment) {
            fragment.webView?.settings?.setJavaScriptEnabled(true)
            fragment.webView?.settings?.setSupportZoom(true)
            fragment.webView?.settings?.setBuiltInZoomControls(true)
            fragment.webView?.settings?.setDisplayZoomControls(false)
            fragment.webView?.settings?.setAppCacheEnabled(true)
            // The redirect client gets the activity and the redirect URL from the request, which
            // may be null.
            fragment.webView?.webViewClient =
                RedirectWebViewClient(fragment.requireActivity(), fragment.reqData?.redirectUrl)
            // A progress of 55 sets the bar to 55 and keeps it visible; only 100 hides it with
            // GONE.
            fragment.webView?.webChromeClient = ProgressWebChromeClient(
                onProgressChanged = { _, newProgress ->
                    fragment.progressBar?.progress = newProgress
                    fragment.progressBar?.visibility = if (newProgress != 100) View.VISIBLE else View.GONE
                }
            )
            // The URL is loaded after both clients are installed, so progress and redirects
            // already apply to the first page.
            fragment.reqData?.loadUrl?.let { fragment.webView?.loadUrl(it) }
        }

        private fun onCloseClicked(fragment: EddaFragment, view: View) {
            val activity: FragmentActivity = fragment.requireActivity()

            // The == true test maps a null config or flag to false, which leads to the immediate
            // close.
            if (fragment.config?.showCloseDialog == true) {
                // The page is only left with a cancelled result once the user confirms in the dialog
                val holder = PaymentAppHolder.uiDelegate()
                // The yes callback is empty, so the page stays open on that answer; the no
                // callback cancels and finishes.
                holder.showCloseDialog(
                    yesFunc = {},
                    noFunc = {
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    }
                )
            } else {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }

    /**
     * These fields are filled by bindViews and only accessed through safe calls.
     */
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var closeButton: ImageView? = null
    private var titleView: TextView? = null

    private fun bindViews(view: View) {
        view.apply {
            webView = findViewById(R.id.web_view)
            progressBar = findViewById(R.id.progress_bar)
            closeButton = findViewById(R.id.close_button)
            titleView = findViewById(R.id.title)
        }
    }

    private fun initViews() {
        val holder = PaymentAppHolder.uiDelegate()
        holder.getTypeface(context = requireContext(), "bold").let { bold ->
            titleView?.typeface = bold
        }
        titleView?.text = config?.webTitle
        // This runs after bindViews, because setupWebView needs webView and progressBar, which
        // stay null before that.
        setupWebView(this@EddaFragment)
        closeButton?.setOnClickListener { onCloseClicked(this@EddaFragment, it) }
    }

    override fun onBackPressed() {
        // Back navigates the WebView history first, and cancels and finishes the activity only
        // when it cannot go back.
        if (webView?.canGoBack() == true) webView?.goBack() else {
            activity?.run {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The data is read from a bundle kept under "EXTRA_BUNDLE" inside arguments, not from
        // arguments themselves.
        arguments?.getBundle("EXTRA_BUNDLE")?.run {
            reqData = getSerializable("EXTRA_REQUEST_DATA") as? ThirdWebReqData
            config = getSerializable("EXTRA_WEB_CONFIG") as? ThirdWebConfig
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_webview_edda, null, false).apply {
            // The views must be bound before initViews reads them.
            bindViews(this)
            initViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityUtils.prepare(requireActivity())
    }
}
