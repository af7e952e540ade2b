/*
 * Exposes JavaScript-callable methods for external-style pages. They close the hosting activity,
 * open a URL in a Custom Tab, open another StyleWebViewActivity through the router, change toolbar
 * buttons through a callback, and save a QR code after a photo permission flow. Each method that
 * parses its message reads it as a JSON map with Gson and catches failures, logging or dropping
 * them rather than throwing them back to the page. With a null activity, the activity-dependent
 * steps do nothing.
 */
package com.briretia.paylater.moudle.stylewebview.external

import callback.ToolbarBehaviorCallback
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.permission.AtomePermission
import com.briretia.commonbiz.permission.FlowLauncher
import com.briretia.commonbiz.permission.Option
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.config.TextDescription
import com.briretia.commonbiz.permission.list.Photo
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.moudle.stylewebview.StyleType
import com.briretia.paylater.widget.webview.WebBridgeApi
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler
import java.util.concurrent.atomic.AtomicReference

class ExternalJSBridge(
    private val activity: FragmentActivity?,
    private val updateToolbarBehavior: ToolbarBehaviorCallback
) : WebBridgeApi {

    /**
     * Ignores its message and finishes the hosting activity, if there is one.
     */
    @JavascriptInterface
    fun close(msg: Any?) {
        activity?.finish()
    }

    /**
     * Only a JSONObject is handled, and a missing or non-string url throws and is only logged.
     * close defaults to true, so {"url":"x"} opens the tab and finishes this activity, {"url":""}
     * finishes without opening anything, and {"url":"","close":false} does nothing.
     */
    @JavascriptInterface
    fun openCustomTabWeb(msg: Any?) {
        try {
            if (msg is JSONObject) {
                val values = GsonUtils.fromJson<HashMap<String, Any>>(
                    msg.toString(),
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                val url = values["url"] as String
                val close = values["close"] as Boolean? ?: true
                if (url.length > 0) {
                    val customTabsIntent = CustomTabsIntent.Builder()
                        .setShowTitle(false).build()
                    activity?.let { customTabsIntent.launchUrl(it, Uri.parse(url)) }
                }
                // Skips finish when the activity is already finishing or destroyed.
                if (close && activity?.isFinishing != true && activity?.isDestroyed != true) {
                    activity?.finish()
                }
            } else {
                Timber.w("JSBridge openCustomTabWeb Warning: value is not a JSONObject")
            }
        } catch (e: Throwable) {
            Timber.e(e, "JSBridge openCustomTabWeb Error")
        }
    }

    /**
     * Unlike the other methods, it accepts any message through toString. Soft casts turn
     * wrong-typed fields into null, and the current page closes only when closeCurrentPage is
     * exactly true. The new screen uses the external style, so its onNewIntent forwarding of
     * longBridgeAuthCode applies.
     */
    @JavascriptInterface
    fun openNewWindow(msg: Any?) {
        try {
            val value = Gson().fromJson<HashMap<String, Any>>(
                msg.toString(),
                object : TypeToken<HashMap<String, Any>>() {}.type
            )
            Timber.d("JSBridge openNewWindow Value: $value")

            val initialUrl = value["initialUrl"] as? String
            val closeCurrentPage = value["closeCurrentPage"] as? Boolean
            val closeIconBehavior = value["closeIconBehavior"] as? String
            val closeRedirectUrl = value["closeRedirectUrl"] as? String

            Timber.i("navigator /path/StyleWebViewActivity")
            ARouter.getInstance().build("/path/StyleWebViewActivity")
                .withString("initialUrl", initialUrl)
                .withString("styleName", StyleType.ExternalStyle.styleName)
                .withString("closeIconBehavior", closeIconBehavior)
                .withString("closeRedirectUrl", closeRedirectUrl)
                .navigation()

            if (closeCurrentPage == true) {
                activity?.finish()
            }
        } catch (e: Throwable) {
            Timber.e(e, "JSBridge openNewWindow Error")
        }
    }

    @JavascriptInterface
    fun updateToolbarBehavior(msg: Any?) {
        try {
            if (msg is JSONObject) {
                val value = Gson().fromJson<HashMap<String, Any>>(
                    msg.toString(),
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                Timber.d("JSBridge updateToolbarBehavior Value: $value")

                // The two icon values use hard casts, so a non-string value throws and the
                // callback is skipped without a log, whereas a non-boolean disableNavBack just
                // becomes null.
                val backIconBehavior = value["backIconBehavior"] as String?
                val closeIconBehavior = value["closeIconBehavior"] as String?
                val disableNavBack = value["disableNavBack"] as? Boolean

                // Hands the back icon behaviour, close icon behaviour and disableNavBack flag to
                // the callback supplied by the host.
                updateToolbarBehavior.invoke(backIconBehavior, closeIconBehavior, disableNavBack)
            } else {
                Timber.w("JSBridge Close Warning: value is not a JSONObject")
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Answers the page asynchronously through handler. It sends false when base64Str is absent or
     * any step throws; otherwise the permission result, the string and the handler go to
     * saveQrCodeResult on the IO dispatcher.
     */
    @JavascriptInterface
    fun saveQrCode(msg: Any?, handler: CompletionHandler<Boolean>) {
        activity?.lifecycleScope?.launch {
            try {
                val value = Gson().fromJson<HashMap<String, Any>>(
                    msg.toString(),
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                Timber.d("JSBridge saveQrCode Value: $value")
                val base64Str = value["base64Str"] as? String ?: run {
                    handler.complete(false)
                    return@launch
                }

                // 申请权限
                val flowLauncher = FlowLauncher()
                val flowId = AtomicReference<Any>()
                // The listener is registered before the request is made, and it acts only on
                // results whose referenceId equals the id returned by this request, so results
                // from other permission flows are ignored.
                AtomePermission.registerForPermResult(activity, flowLauncher) { result ->
                    if (result.referenceId == flowId.get()) {
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            saveQrCodeResult(result, this@ExternalJSBridge, base64Str, handler)
                        }
                    }
                }
                flowId.set(
                    flowLauncher.request(
                        Option(
                            Photo(
                                settingsConfig = SettingsConfig(
                                    title = ResourceUtils.getString(R.string.open_setting_title),
                                    description = listOf(
                                        TextDescription(
                                            ResourceUtils.getString(R.string.open_setting_content)
                                        )
                                    ),
                                    confirm = ResourceUtils.getString(R.string.general_open_device_setting),
                                    cancel = ResourceUtils.getString(R.string.not_now)
                                )
                            ),
                            needGuild = true
                        )
                    )
                )
            } catch (e: Throwable) {
                Timber.e(e, "JSBridge saveQrCode Error")
                handler.complete(false)
            }
        }
    }
}
