/*
 * Turns incoming deep links into app navigation. `handleUrl` is the main entry, and
 * `handleStringUrl` and `handleLinkType` both feed into it. `handleUrl` records a tracking event
 * and may defer the link through the back-point manager. It then resolves QR and short links to an
 * entry link with a network redirect, sends anything else to a plain web view, and decodes the
 * Base64 JSON `q` parameter into a `DeepLinkInfo`. After an optional analytics event and a login
 * gate, `handleEntryUri` dispatches on `linkType` to native routes, Flutter routes, offline web
 * pages, the KYC task chain or the payment flow. Every public call returns a pair of a success
 * flag and either an error or null. `checkParseResult`, `matchesLinkType` and `decodeDeeplinkInfo`
 * reuse the same decoding without navigating.
 */
package com.briretia.paylater.deeplink

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briretia.core.network.ApiFactory
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.deeplink.PaymentRequestMiddlePageActivity
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.commonbiz.flutter.withPageAnimation
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.FlowParams
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.flows.BackPointMKManager
import com.briretia.commonbiz.utils.flows.StartIntent
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.RouterType
import com.briretia.core.deeplink.DeepLinkExtraInfo
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.deeplink.DeepLinkParseResult
import com.briretia.core.deeplink.LinkStatus
import com.briretia.core.deeplink.LinkType
import com.briretia.core.exception.AtomeException
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.AppEnv
import com.blankj.utilcode.util.AppUtils
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.challenge.task.FlutterTaskFragment
import com.briretia.paylater.moudle.kyc.KYCFlowManager
import com.briretia.paylater.moudle.kyc.task.ComposeFlowDataTask
import com.briretia.paylater.moudle.kyc.task.FetchEnumTypesTask
import com.briretia.paylater.moudle.kyc.task.KycRequest
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixMap
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixToPageListTask
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixTransfer
import com.briretia.paylater.moudle.kyc.task.PeekTaskWrapper
import com.briretia.paylater.moudle.kyc.task.TaskChainBuilder
import com.briretia.paylater.moudle.kyc.task.TaskContext
import com.briretia.paylater.moudle.kyc.task.TaskContextHelper
import com.briretia.paylater.moudle.kyc.task.card.CardCashRequestApiTask
import com.briretia.paylater.moudle.scan.QRCaptureActivity
import com.briretia.paylater.utils.DeepLinkUrlUtils
import com.briretia.paylater.utils.PermissionUtils2
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.RouterHelper
import payment.PaymentIntent
import proto.ActionOuterClass
import route.RouteRequest
import timber.log.Timber
import web.WebFragmentFactory

class DeepLinkHandler(
    val apiFactory: ApiFactory,
    private val helper: PaymentIntent
) {
    /**
     * Used for the login gate in `handleUrl`, the email check before opening the profile editor,
     * and as input to the KYC request task.
     */
    @Inject
    lateinit var userRepo: UserRepo

    @Inject
    lateinit var service: AppsFlyerService

    /**
     * Navigator for most Flutter pages; every `RouteRequest` built in this class is handed to it.
     */
    @Inject
    lateinit var flutterPageRouter: FlutterPageNavigator

    /**
     * Read only by the notification popup, where a remote switch can suppress the dialog entirely.
     */
    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    /**
     * Shared by the KYC task chains, both for building the task context helper and for fetching
     * enum types.
     */
    @Inject
    lateinit var enumTypesHelper: EnumTypesHelper

    /**
     * Fallback for links this app version cannot handle; the `deepLinkUnSupported` flag lets the
     * main page react to having been opened this way.
     */
    private fun navigateToMain() {
        Timber.i("navigator /path/main")
        val navigator = RouterHelper.getInstance().build("/path/main")
        navigator.withBoolean("deepLinkUnSupported", true).navigation()
    }

    /**
     * All dialog texts come straight from the query, and a missing key passes null to the builder.
     * The dialog must be built and shown on the main thread, hence the `withContext`. Confirming
     * opens the Flutter notification settings page with the same location; cancelling only
     * dismisses.
     */
    private suspend fun handleNotificationPopup(info: DeepLinkInfo) {
        val location = info.query?.get("location") as? String
        val title = info.query?.get("title") as? String
        val subTitle = info.query?.get("subTitle") as? String
        val confirmButton = info.query?.get("confirmButton") as? String
        val cancelButton = info.query?.get("cancelButton") as? String
        // All three checks must pass: the remote switch is not disabling popups, the cache still
        // allows a popup for this location, and notifications are currently off. A user who
        // already has notifications enabled never sees the dialog.
        if (!globalConfigUtil.isNotificationPopupDisabled() && CommonCache.getInstance().shouldShowNotificationPopup(location) &&
            !PermissionUtils2.areNotificationsEnabled(Utils.getApp())
        ) {
            withContext(Dispatchers.Main) {
                AlertDialog.Builder(ActivityUtils.getTopActivity())
                    .setTitle(title)
                    .setMessage(subTitle)
                    .setPositiveButton(confirmButton) { _, _ ->
                        openFlutterRoute("/path/message/setting_page", mapOf("location" to location))
                    }
                    .setNegativeButton(cancelButton, null)
                    .show()
            }
        }
    }

    private fun isEntryUri(uri: Uri): Boolean = uri.path?.startsWith("/entry") == true

    /**
     * Short links are recognised purely by a `/s/` path prefix and are resolved through
     * `fetchRedirectUrl`.
     */
    private fun isShortLink(uri: Uri): Boolean = uri.path?.startsWith("/s/") == true

    /**
     * Finds the merchant brand id in the `extraInfo` query value, which is expected to be a list
     * of attr/value pairs. If several entries carry `merchantBrandId`, the last one wins. Any
     * parse failure is swallowed by `runCatching`, so the result is whatever was found before the
     * failure, or null.
     */
    private fun parseMerchantId(info: DeepLinkInfo): String? {
        var merchantId: String? = null
        runCatching {
            val extraInfo = info.query?.get("extraInfo")
            if (extraInfo != null) {
                // The query value is an untyped object from generic JSON parsing, so it is
                // serialised back to a JSON string before Gson reads it as a typed
                // `List<DeepLinkExtraInfo>`.
                val extraInfoJson = JsonUtils.toJson(extraInfo)
                if (extraInfoJson != null) {
                    Timber.d("extraInfo toJsonString $extraInfoJson")
                    val type = object : TypeToken<List<DeepLinkExtraInfo>>() {}.type
                    Gson().fromJson<List<DeepLinkExtraInfo>>(extraInfoJson, type).forEach {
                        if (it.attr == "merchantBrandId") {
                            merchantId = it.value
                        }
                    }
                }
            }
        }
        return merchantId
    }

    /**
     * Null query values are dropped rather than sent as null params, and a null query yields a
     * path-only route. Example: `{"a" to 1, "b" to null}` produces a request with only `a=1`.
     */
    private fun openFlutterRoute(path: String, query: Map<String, Any?>?) {
        val builder = RouteRequest.RouteRequestBuilder()
        builder.path(path)
        query?.entries?.mapNotNull { entry ->
            entry.value?.let { entry.key to it }
        }?.forEach {
            builder.param(it.first, it.second)
        }
        val request = builder.build()
        flutterPageRouter.navigate(request)
    }

    // Offline pages are served from the bridge host
    private suspend fun openOfflineWeb(path: String, query: Map<String, Any?>?) {
        withContext(Dispatchers.Main) {
            val builder = Uri.Builder()
                .scheme("https")
                .authority(BridgeManager.instance.config.offlineWebHost)
                .encodedPath(path)
            // Values are stringified with `toString()` and null values are skipped, so a missing
            // id produces no parameter rather than `id=null`.
            query?.forEach { (key, value) ->
                if (value != null) {
                    builder.appendQueryParameter(key, value.toString())
                }
            }
            RouterHelper.getInstance().build("/path/webview")
                .withObject("arguments", WebViewActivity.Companion.Arguments(url = builder.build().toString()))
                .navigation()
        }
    }

    /**
     * Sends the whole link to the redirect endpoint and takes the URL of the final request in the
     * raw HTTP response, which is the address after any redirects were followed. Only entry links
     * are accepted, so a redirect to anything else gives null, and so does any network or parse
     * exception. `handleUrl` treats null as "handled, nothing to do".
     */
    private suspend fun fetchRedirectUrl(uri: Uri): Uri? = runCatching {
        val api = apiFactory.create(CommonBizApi::class.java)
        val url = api.getRedirect(uri.toString())
        url.raw().request.url.toString()
            .let { Uri.parse(it) }
            .takeIf { isEntryUri(it) }
    }.getOrNull()

    /**
     * Builds the parameters passed to `helper.launchFlow`. A tokenization link gets a fixed flow
     * type, a destination that is the tokenization page entry link with the same query and id, and
     * the query's `referenceId`. Every other link gets the confirmation page as its destination.
     */
    private fun buildFlowParams(info: DeepLinkInfo, isQR: Boolean): FlowParams {
        return if (info.linkType == LinkType.TO_TOKENIZATION) {
            val endLinkUrl: String? =
                DeepLinkUrlUtils.buildEntryUrl(linkType = LinkType.TOKENIZATION_PAGE, query = info.query, id = info.id)
            val referenceId: String? = info.query?.get("referenceId") as? String
            FlowParams("BIND_PAYMENT_METHOD_TOKENIZATION", endLinkUrl, "TOKENIZATION", referenceId)
        } else {
            // Rewrites `info.query` in place, so the caller's `DeepLinkInfo` keeps the change. A
            // null query becomes a map, so it is never null afterwards, and the copy makes it
            // mutable even when the original map was read-only.
            info.query = (
                info.query?.toMutableMap()
                    ?: mutableMapOf<String, Any?>()
                ).apply {
                    // An existing `PaymentSource` is kept. Otherwise QR links get `QRCODE` and all
                    // others get `OTHERS`. Because this runs before the destination is built, the
                    // value travels inside the confirmation page link.
                    if (this["PaymentSource"] == null) {
                        this["PaymentSource"] = if (isQR) "QRCODE" else "OTHERS"
                    }
                }.toMap()
            FlowParams(
                destination = DeepLinkUrlUtils.buildEntryUrl(linkType = LinkType.CONFIRMATION_PAGE, query = info.query, id = info.id),
                entryPoint = "PLACE_ORDER_PAGE"
            )
        }
    }

    /**
     * Public so that screens that already host the payment flow can start it directly; the pair
     * from `launchFlow` is returned unchanged.
     */
    suspend fun startFlow(info: DeepLinkInfo, isQR: Boolean): Pair<Boolean?, Any?> {
        return helper.launchFlow(info, buildFlowParams(info, isQR))
    }

    /**
     * Dispatches a decoded link. Branches that do not return early fall through to a final success
     * pair. Early failures come from `UNKNOWN`, from `WEB_VIEW` without `initialUrl`, from an
     * unsupported KYC business line, from `NULL`, and from a blank `TASK_PATH`. Some branches
     * switch to Main explicitly, while the rest navigate from the caller's dispatcher. `sourceUrl`
     * is the original link string, used for web view arguments, analytics and the KYC
     * `referenceId`.
     */
    private suspend fun handleEntryUri(
        info: DeepLinkInfo,
        isQR: Boolean,
        sourceUrl: String
    ): Pair<Boolean?, Any?> {
        Timber.d("handleEntryUri：url = $sourceUrl, deeplinInfo = $info")
        when (info.linkType) {
            LinkType.CONFIRMATION_PAGE -> {
                withContext(Dispatchers.Main) {
                    openPaymentConfirmPage(info)
                }
            }
            LinkType.TOKENIZATION_PAGE -> {
                withContext(Dispatchers.Main) {
                    openFlutterRoute("/path/tokenization_public_page", info.query)
                }
            }

            LinkType.PAYMENT_CODE_PAGE -> {
                withContext(Dispatchers.Main) {
                    RouterHelper.getInstance().build("/path/payment/code").navigation()
                }
            }
            // Sends the user to the main page and reports failure. The message uses `info.message`
            // only when it is non-empty; null or "" falls back to the force-new-version string.
            LinkType.UNKNOWN -> {
                navigateToMain()
                val message = info.message.takeIf { it?.isNotEmpty() ?: false }
                    ?: ResourceUtils.getString(R.string.force_new_version_alert)
                return Pair(false, AtomeException("0x12", message, null))
            }
            LinkType.ALL_STORES_PAGE -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/all_stores")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.DEALS_PAGE -> {
                openFlutterRoute("/path/shop_deals_page", info.query)
            }
            LinkType.HANDPICKED_FOR_YOU -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/handpick_for_you/list")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.PENDING_LOAN_REQUESTS -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/bills/pendingLoan")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.CARD_MONTHLY_BILL -> {
                // `statementId` is taken from the link id. If the id is null, `openOfflineWeb`
                // skips the parameter.
                val query = info.query?.toMutableMap() ?: mutableMapOf()
                query["statementId"] = info.id
                openOfflineWeb("/bills/card-month-list", query)
            }
            LinkType.CASH_BILL_HISTORY -> {
                openOfflineWeb("/bills/cash-bill-details", info.query)
            }
            LinkType.CARD_BILL_HISTORY -> {
                openOfflineWeb("/bills/card-year-list", info.query)
            }
            LinkType.BNPL_BILL_HISTORY -> {
                openFlutterRoute("/path/bnpl_bill_history", info.query)
            }
            LinkType.CARD_ORDER_DETAIL -> {
                openOfflineWeb("/bills/card-bill-details", info.query)
            }
            LinkType.CASH_ORDER_DETAIL -> {
                openOfflineWeb("/bills/cash-history", info.query)
            }
            LinkType.VOUCHER_CENTER -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/voucher_center_page")
                    .build()
                flutterPageRouter.navigate(navigator)
            }

            // Brings the app's own launcher activity forward. `FLAG_ACTIVITY_NEW_TASK` is required
            // because the application context, not an activity, starts it. If the package manager
            // returns no launch intent, nothing happens and success is still reported.
            LinkType.OPEN_APP -> {
                val launchIntent = Utils.getApp().packageManager
                    .getLaunchIntentForPackage(Utils.getApp().packageName)
                if (launchIntent != null) {
                    Utils.getApp().startActivity(
                        launchIntent
                            .addCategory(Intent.CATEGORY_LAUNCHER)
                            .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            )
                    )
                }
            }

            LinkType.OPSCATEGORY_MERCHANT_LIST -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/all_stores")
                    .param("categoryId", info.id)
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.IN_STORE_PAGE -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/merchant/offline_outlets")
                    .param("id", info.id)
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.MERCHANT_BRAND_HOMEPAGE -> {
                // Only a real Boolean counts, so a string "true" in the query is ignored and
                // follow defaults to false.
                val autoFollow = info.query?.get("autoFollow") as? Boolean
                Timber.i("navigator /path/NewMerchantHomePageActivity")
                val navigator = RouterHelper.getInstance().build("/path/NewMerchantHomePageActivity")
                navigator.withString("merchantBrandId", info.id)
                    .withBoolean("MerchantBrandFollow", autoFollow ?: false).navigation()
            }
            LinkType.MERCHANT_HISTORY -> {
                Timber.i("navigator /path/merchant/visit_history")
                val navigator = RouterHelper.getInstance().build("/path/merchant/visit_history")
                navigator.navigation()
            }
            LinkType.FAVORITE_MERCHANT -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/FavoriteList")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.NEARBY_MERCHANT -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/nearbyPage")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.WEB_PROCESS_COMPLETED -> {
            }
            // Query values are read with safe casts. `ui` defaults to `BROWSER_STYLE` and
            // `withAnimation` defaults to true. The checks run in a fixed order: a missing URL
            // fails, a non-http URL goes to the system, `TRANSPARENT` and `BOTTOM_SHEET` open
            // reduced web views, and anything else opens the full web view.
            LinkType.WEB_VIEW -> {
                val url = info.query?.get("initialUrl") as? String
                val title = info.query?.get("title") as? String
                val ui = info.query?.get("ui") as? String ?: "BROWSER_STYLE"
                val logoImage = info.query?.get("logoImage") as? String
                val logoAction = info.query?.get("logoAction") as? String
                val withAnimation = info.query?.get("withAnimation") as? Boolean ?: true
                val redirectSubTitle = info.query?.get("redirectSubTitle") as? String
                val merchantBrandId = parseMerchantId(info)

                if (url == null) {
                    return Pair(false, AtomeException("0x11", "initialUrl is null", null))
                } else {
                    Timber.tag("WEB_VIEW").d(url)
                    // The `http` prefix also covers https. Any other scheme, such as `tel:` or
                    // `mailto:`, is handed to whatever app can view it.
                    if (!url.startsWith("http")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            Utils.getApp().startActivity(intent)
                        } catch (e: Exception) {
                            // Having no app able to handle the link is expected and goes unlogged,
                            // while other failures are logged. Both show the invalid-URL toast,
                            // and the branch still reports success.
                            if (e !is ActivityNotFoundException) {
                                Timber.e(e)
                            }
                            ToastUtils.showToast(R.string.invalid_url)
                        }
                        return Pair(true, null)
                    }
                    // The transparent and bottom-sheet variants pass only the URL, the UI style
                    // and, for the sheet, the title. The logo, merchant and source-link arguments
                    // apply only to the default style.
                    if (ui == "TRANSPARENT") {
                        withContext(Dispatchers.Main) {
                            RouterHelper.getInstance().build("/path/webview")
                                .withObject("arguments", WebViewActivity.Companion.Arguments(url = url, ui = "TRANSPARENT"))
                                .navigation(ActivityUtils.getTopActivity())
                        }
                        return Pair(true, null)
                    }
                    if (ui == "BOTTOM_SHEET") {
                        withContext(Dispatchers.Main) {
                            RouterHelper.getInstance().build("/path/webview")
                                .withObject(
                                    "arguments",
                                    WebViewActivity.Companion.Arguments(url = url, title = title, ui = "BOTTOM_SHEET")
                                )
                                .navigation(ActivityUtils.getTopActivity())
                        }
                        return Pair(true, null)
                    }
                    // The default style forwards every parsed value, including the merchant id
                    // taken from `extraInfo` and the original link string as `sourceUrl`, plus the
                    // page animation switch.
                    Timber.i("navigator /path/webview")
                    val navigator = RouterHelper.getInstance().build("/path/webview")
                    navigator.withObject(
                        "arguments",
                        WebViewActivity.Companion.Arguments(
                            url = url,
                            title = title,
                            ui = ui,
                            sourceUrl = sourceUrl,
                            logoImage = logoImage,
                            logoAction = logoAction,
                            merchantBrandId = merchantBrandId,
                            redirectSubTitle = redirectSubTitle
                        )
                    ).withPageAnimation(withAnimation)
                        .navigation(ActivityUtils.getTopActivity())
                }
            }
            LinkType.EXTERNAL_BROWSER -> {
                // Any failure to start the viewer lands in the catch and shows the invalid-URL
                // toast, including a missing `initialUrl` or a device without a matching app. The
                // branch still reports success.
                val initialUrl = info.query?.get("initialUrl") as? String
                try {
                    Utils.getApp().startActivity(
                        Intent().apply {
                            action = Intent.ACTION_VIEW
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            data = Uri.parse(initialUrl)
                        }
                    )
                } catch (e: Exception) {
                    ToastUtils.showToast(R.string.invalid_url)
                }
            }
            // `initialUrl` and `styleName` are accepted in any type and stringified. `extra` is
            // serialised to JSON, so a nested object reaches the activity as one string extra.
            LinkType.STYLE_WEB_VIEW -> {
                val url = info.query?.get("initialUrl")
                val styleName = info.query?.get("styleName")
                val extra = info.query?.get("extra")
                val title = info.query?.get("title") as? String
                val closeIconBehavior = info.query?.get("closeIconBehavior") as? String
                val closeRedirectUrl = info.query?.get("closeRedirectUrl") as? String
                Timber.i("navigator /path/StyleWebViewActivity")
                val navigator = RouterHelper.getInstance().build("/path/StyleWebViewActivity")
                navigator
                    .withString("initialUrl", url?.toString())
                    .withString("title", title)
                    .withString("styleName", styleName?.toString())
                    .withString("extra", extra?.let { JsonUtils.toJson(it) })
                    .withString("closeIconBehavior", closeIconBehavior)
                    .withString("closeRedirectUrl", closeRedirectUrl)
                    .navigation()
            }
            // `showGiftCard` is always "true", and a missing tab is passed as an empty string
            // rather than omitted.
            LinkType.POCKET_PAGE -> {
                val tab = info.query?.get("tab")
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/vouchers")
                    .param("showGiftCard", "true")
                    .param("tab", tab ?: "")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.OVERDUE_PAYMENT -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/payment/bnpl_overdue_payment_page")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.INSURANCE_PAYMENT -> {
                openFlutterRoute("/path/payment/insurance", info.query)
            }
            LinkType.INSURANCE -> {
                withContext(Dispatchers.Main) {
                    openFlutterRoute("/path/insurance", info.query)
                }
            }
            LinkType.CHANGE_CARD, LinkType.PAYMENT_METHOD -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/payment_method/infos")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            // A present `referral` value is posted fire-and-forget before navigation. The
            // `landing` URL is then handled recursively through `handleUrl`, and that result is
            // returned. A missing landing URL or an exception falls through to the final success
            // pair.
            LinkType.SHARE -> {
                try {
                    info.query?.let {
                        val referral = it["referral"]
                        if (referral != null) {
                            postReferralEvent(referral)
                        }
                        val url = it["landing"] as? String
                        url?.let {
                            Uri.parse(url)
                        }
                    }?.let {
                        return handleUrl(it)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            // Only users whose stored profile has a non-empty email are taken to the profile
            // editor. Everyone else sees no navigation, and success is still reported.
            LinkType.PERSONAL_INFO_ENTRY, LinkType.EDIT_PROFILE -> {
                val hasUserEmail = userRepo.getUserInfo()
                    ?.personalInfo
                    ?.email
                    ?.isNotEmpty() ?: false
                if (hasUserEmail) {
                    val navigator = RouteRequest.RouteRequestBuilder()
                        .path("/path/me/edit_profile")
                        .build()
                    flutterPageRouter.navigate(navigator)
                }
            }
            LinkType.MESSAGE_DETAIL -> {
                val query = info.query
                // The whole query becomes one JSON string parameter for the Flutter page. Gson
                // renders a null query as the text "null".
                val messageDetail = Gson().toJson(query)
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/me/message_detail")
                    .param("messageDetail", messageDetail)
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            // Builds the card KYC task chain in a fixed order: request API task, wrapped context
            // helper, module-matrix-to-page-list conversion for the request's business line,
            // wrapped enum fetch, then flow composition. The `KycRequest` also rides in the
            // context bundle. A missing id becomes "". The chain only starts when the top activity
            // is a `FragmentActivity`; otherwise it is built and dropped.
            LinkType.CARD_KYC -> {
                val id = info.query?.get("id") as? String
                val cardKycRequest =
                    KycRequest.CardKycRequest(id ?: "")

                TaskChainBuilder.create()
                    .add(CardCashRequestApiTask(userRepo))
                    .add(PeekTaskWrapper(TaskContextHelper(enumTypesHelper)) { moduleMatrix ->
                        moduleMatrix.flatten()
                    })
                    .add(ModuleMatrixToPageListTask(ModuleMatrixTransfer(ModuleMatrixMap.of(cardKycRequest.businessLine))))
                    .add(PeekTaskWrapper(FetchEnumTypesTask(enumTypesHelper)) { result ->
                        result.entryPageModules
                    })
                    .add(ComposeFlowDataTask())
                    .build(TaskContext(bundleOf("KycRequest" to cardKycRequest)))
                    .let {
                        (ActivityUtils.getTopActivity() as? FragmentActivity)?.let { activity ->
                            KYCFlowManager(activity).start(cardKycRequest, it)
                        }
                    }
            }
            // Every query pair is forwarded as a route parameter, and null values become "" so the
            // Flutter side always receives strings for them.
            LinkType.MY_VOUCHERS -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/vouchers")
                    .apply {
                        info.query?.forEach { (s, any) ->
                            this.param(s, any ?: "")
                        }
                    }.build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.IN_APP_TRACKING -> {
                Timber.i("navigator /path/track_order")
                val navigator = RouterHelper.getInstance().build("/path/track_order")
                navigator.navigation()
            }
            // The OAuth-style `code` and `state` values are forwarded with the `auth2_redirect`
            // flag. `SINGLE_TOP` lets an instance already on top receive them instead of stacking
            // a new one.
            LinkType.EMAIL_BIND_RESULT -> {
                val code = info.query?.get("code") as? String
                val state = info.query?.get("state") as? String
                Timber.i("navigator /path/track_order")
                val navigator = RouterHelper.getInstance().build("/path/track_order")
                navigator.withBoolean("auth2_redirect", true)
                    .withString("code", code)
                    .withString("state", state)
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation()
            }
            // Without a String `orderId` nothing opens. Otherwise a remote config flag chooses
            // between the new order detail page and the BNPL order detail page, and both get the
            // same `orderId`.
            LinkType.ORDER_DETAIL -> {
                val currentOrderId = info.query?.get("orderId") as? String
                if (currentOrderId != null) {
                    if (BridgeManager.instance.config.isNewOrderDetailEnabled()) {
                        val navigator = RouteRequest.RouteRequestBuilder()
                            .path("/path/orderDetail")
                            .param("orderId", currentOrderId)
                            .build()
                        flutterPageRouter.navigate(navigator)
                    } else {
                        val navigator = RouteRequest.RouteRequestBuilder()
                            .path("/path/bnpl/orderDetail")
                            .param("orderId", currentOrderId)
                            .build()
                        flutterPageRouter.navigate(navigator)
                    }
                }
            }
            // Both card types land on the main page with the bills tab and the CARD sub-tab
            // selected.
            LinkType.ATOME_CARD_BILL, LinkType.FINANCIAL_CARD_BILL -> {
                Timber.i("navigator /path/main")
                val navigator = RouterHelper.getInstance().build("/path/main")
                navigator.withString("subTab", "CARD")
                navigator.withString("tab", "bills").navigation()
            }
            LinkType.CARD_CHOOSE_LOOK_PAGE, LinkType.PH_CARD_CHOOSE_LOOK -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/card/choose_look")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.BMI_CARD_CHOOSE_LOOK -> {
                openFlutterRoute("/path/bim_choose_look_page", info.query)
            }
            // All query pairs are copied into the card status route, with null values replaced by
            // "".
            LinkType.ATOME_CARD, LinkType.FINANCIAL_CARD -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/card/card_status")
                    .apply {
                        info.query?.forEach { (key, value) ->
                            this.param(key, value ?: "")
                        }
                    }
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.BMI_CARD -> {
                openFlutterRoute("/path/bim_card_management", info.query)
            }

            // Each parameter is added only when present as a String, so the Flutter page sees a
            // missing key rather than an empty or null value.
            LinkType.MESSAGE_CENTER -> {
                val categoryId = info.query?.get("categoryId") as? String
                val businessLine = info.query?.get("businessLine") as? String
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/me/messages")
                if (categoryId != null) {
                    navigator.param("categoryId", categoryId)
                }
                if (businessLine != null) {
                    navigator.param("businessLine", businessLine)
                }
                flutterPageRouter.navigate(navigator.build())
            }
            LinkType.EMAIL_EDIT -> {
                Timber.i("navigator /path/ivs/CheckEmailActivity")
                val navigator = RouterHelper.getInstance().build("/path/ivs/CheckEmailActivity")
                navigator.withString("From", "Edit").navigation()
            }
            LinkType.EMAIL_VERIFY -> {
                Timber.i("navigator /path/ivs/CheckEmailActivity")
                val navigator = RouterHelper.getInstance().build("/path/ivs/CheckEmailActivity")
                navigator.withString("From", "Verify").navigation()
            }
            LinkType.CARD_REPAYMENT -> {
                openFlutterRoute("/path/card_repayment", info.query)
            }
            LinkType.BMI_REPAYMENT_PENDING_PAGE -> {
                openFlutterRoute("/path/bmi_card_repayment", info.query)
            }
            LinkType.BNPL_REPAYMENT -> {
                openFlutterRoute("/path/bnpl_repayment", info.query)
            }
            LinkType.CASH_REPAYMENT -> {
                openFlutterRoute("/path/cash_repayment", info.query)
            }
            LinkType.OPEN_NOTIFICATION_POPUP -> {
                handleNotificationPopup(info)
            }

            // `reload` and `showInAppReview` are forwarded only when they are real Booleans.
            // `subTab` is stringified from any type. `tab` is always set, and may be set to null.
            LinkType.OPEN_MAIN_PAGE -> {
                val tab = info.query?.get("tab")
                val subTab = info.query?.get("subTab")
                val tabNeedReload = info.query?.get("reload")
                val showInAppReview = info.query?.get("showInAppReview")
                Timber.i("navigator /path/main")
                val navigator = RouterHelper.getInstance().build("/path/main").apply {
                    if (tabNeedReload is Boolean) {
                        withBoolean("tab_need_reload", tabNeedReload)
                    }
                    if (subTab != null) {
                        withString("subTab", subTab.toString())
                    }
                    if (showInAppReview is Boolean) {
                        withBoolean("SHOW_IN_APP_REVIEW", showInAppReview)
                    }
                    withString("tab", tab?.toString())
                }
                navigator.navigation()
            }
            // `businessLine` decides the flow. CARD and CASH build a KYC request and run the task
            // chain. BNPL launches the payment flow directly and reports success regardless of
            // what `launchFlow` returns. Any other or missing line fails with `info.message` when
            // non-empty, else the unable-to-process string. Unlike `CARD_KYC`, this chain gets an
            // empty context bundle.
            LinkType.OPEN_KYC_FLOW -> {
                Timber.d("deeplinInfo = $info")
                val errorCode = "0x12"// "未完成处理"
                val message: String
                val id = info.query?.get("id") as? String
                val businessLine = info.query?.get("businessLine") as? String
                val entryPoint = info.query?.get("entryPoint") as? String
                val redirectUrl = info.query?.get("redirectUrl") as? String
                val kycRequest = when (businessLine) {
                    "CARD" -> {
                        // `referenceId` comes from the raw source link, not from the decoded
                        // query. For `…/entry?q=…&referenceId=R1` the request gets R1, and it gets
                        // null when the parameter is absent.
                        val refId = Uri.parse(sourceUrl).getQueryParameter("referenceId")
                        Timber.d("referenceId--deeplinkHandler = $refId")
                        KycRequest.CardKycRequest(id ?: "", redirectUrl, referenceId = refId)
                    }
                    "CASH" -> {
                        val refId = Uri.parse(sourceUrl).getQueryParameter("referenceId")
                        Timber.d("referenceId--deeplinkHandler = $refId")
                        KycRequest.CashKycRequest(entryPoint ?: "", redirectUrl, referenceId = refId)
                    }
                    "BNPL" -> {
                        helper.launchFlow(info, FlowParams(destination = redirectUrl ?: "", entryPoint = entryPoint ?: ""))
                        return Pair(true, null)
                    }
                    else -> null
                }
                if (kycRequest != null) {
                    TaskChainBuilder.create()
                        .add(CardCashRequestApiTask(userRepo))
                        .add(PeekTaskWrapper(TaskContextHelper(enumTypesHelper)) { moduleMatrix ->
                            moduleMatrix.flatten()
                        })
                        .add(ModuleMatrixToPageListTask(ModuleMatrixTransfer(ModuleMatrixMap.of(kycRequest.businessLine))))
                        .add(PeekTaskWrapper(FetchEnumTypesTask(enumTypesHelper)) {
                            it.entryPageModules
                        })
                        .add(ComposeFlowDataTask())
                        .build(TaskContext(bundleOf()))
                        .let {
                            (ActivityUtils.getTopActivity() as? FragmentActivity)?.let { activity ->
                                KYCFlowManager(activity).start(kycRequest, it)
                            }
                        }
                } else {
                    message = info.message.takeIf { it?.isNotEmpty() ?: false }
                        ?: ResourceUtils.getString(R.string.unable_to_process)
                    return Pair(false, AtomeException(errorCode, message, null))
                }
            }

            LinkType.CARD_INSTALLMENTS -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/card/installments")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            // The phone change page lives on the offline web host under
            // `/change-mobile-new/entry`. The scenario is stringified, so a missing value is sent
            // as the text `null`.
            LinkType.CHANGE_PHONE_NUMBER -> {
                val scenario = info.query?.get("scenario") as? String
                val uri = Uri.parse("https://${BridgeManager.instance.config.offlineWebHost}")
                    .buildUpon()
                    .appendPath("change-mobile-new")
                    .appendPath("entry")
                    .appendQueryParameter("scenario", scenario.toString())
                    .build()

                Timber.tag("DeeplinkHandler").d("DeeplinkHandler::CHANGE_PHONE_NUMBER uri = $uri")
                WebViewActivity.navigate(
                    ActivityUtils.getTopActivity(),
                    WebViewActivity.Companion.Arguments(uri.toString(), title = "")
                )
            }
            // The task centre is a path appended to the environment's web base URL and is shown
            // without the native navigation bar.
            LinkType.TASK_CENTER -> {
                val uri = Uri.parse(AppEnv.getWebBaseUrl())
                    .buildUpon()
                    .appendPath("task-center")
                    .build()
                Timber.tag("DeeplinkHandler").d("DeeplinkHandler::TASK_CENTER uri = $uri")
                WebViewActivity.navigate(
                    ActivityUtils.getTopActivity(),
                    WebViewActivity.Companion.Arguments(uri.toString(), ui = "HIDE_NAVIGATION")
                )
            }
            LinkType.TEST_BACK_NAVIGATOR -> {
                openFlutterRoute("/path/test_back_and_navigator", null)
                // start flutter page
            }
            LinkType.CHAT_BOT -> {
                Timber.i("navigator /path/chat_bot")
                val navigator = RouterHelper.getInstance().build("/path/chat_bot")
                navigator.navigation()
            }
            LinkType.ATOME_VA_PAYLATER -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/va_paylater")
                    .apply {
                        info.query?.forEach { (s, any) ->
                            this.param(s, any ?: "")
                        }
                    }.build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.BMI_CARD_INSTA_SPLIT -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/bmi_card_insta_split")
                    .apply {
                        info.query?.forEach { (s, any) ->
                            this.param(s, any ?: "")
                        }
                    }.build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.ATOME_SAVINGS -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/saving/management")
                    .apply {
                        info.query?.forEach { (s, any) ->
                            this.param(s, any ?: "")
                        }
                    }.build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.CARD_OVERDUE_INSTALLMENT -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/card_overdue_installment_payment_plan")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.CARD_OVERDUE_INSTALLMENT_DETAIL -> {
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/card_overdue_installment_payment_plan_detail")
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.CASH_BACK_WITH_DRAW -> {
                openFlutterRoute("/path/cash_back_with_draw_page", info.query)
            }
            LinkType.CASH_BACK_REBATE -> {
                openFlutterRoute("/path/cash_back_rebate_page", info.query)
            }
            LinkType.TRENDING_CASHBACK_MERCHANTS -> {
                openFlutterRoute("/path/cash_back_merchants_page", info.query)
            }
            LinkType.UPGRADE_APP -> {
                // Only a Boolean counts, and anything else means a non-forced upgrade. Navigation
                // is posted to a new main-thread coroutine, so this branch returns success before
                // the upgrade page opens.
                val isForceUpgrade = info.query?.get("isForceUpgrade") as? Boolean ?: false
                MainScope().launch {
                    RouterHelper.getInstance().build("/path/upgrade")
                        .withBoolean("isForceUpgrade", isForceUpgrade)
                        .navigation()
                }
            }
            LinkType.OFFLINE_WEB_VIEW -> {
                var path = info.query?.get("path")?.toString()
                val title = info.query?.get("title")?.toString()
                if (path != null && !path.startsWith("/")) {
                    path = "/$path"
                }
                val ui = info.query?.get("ui") as? String ?: "BROWSER_STYLE"
                val withAnimation = info.query?.get("withAnimation") as? Boolean ?: true
                // Plain string concatenation, so the path is used exactly as given with no further
                // encoding.
                val url = "https://" + BridgeManager.instance.config.offlineWebHost + path.orEmpty()
                // A transparent page is added as a fragment over the top activity's content view,
                // tagged with the path. This only happens when the top activity is a
                // `FragmentActivity`; otherwise nothing opens.
                if (ui == "TRANSPARENT") {
                    val activity = ActivityUtils.getTopActivity()
                    if (activity is FragmentActivity) {
                        withContext(Dispatchers.Main) {
                            val fragment = WebFragmentFactory.newInstance(
                                AbstractWebFragment.Companion.Arguments(url = url, ui = "TRANSPARENT")
                            )
                            activity.supportFragmentManager.beginTransaction().apply {
                                add(android.R.id.content, fragment, path)
                                commit()
                            }
                        }
                    }
                } else if (ui == "BOTTOM_SHEET") {
                    withContext(Dispatchers.Main) {
                        RouterHelper.getInstance().build("/path/webview")
                            .withObject(
                                "arguments",
                                WebViewActivity.Companion.Arguments(url = url, title = title, ui = "BOTTOM_SHEET")
                            )
                            .navigation(ActivityUtils.getTopActivity())
                    }
                } else {
                    Timber.i("navigator /path/webview")
                    val navigator = RouterHelper.getInstance().build("/path/webview")
                    navigator.withObject(
                        "arguments",
                        WebViewActivity.Companion.Arguments(url = url, title = title, ui = ui)
                    ).withPageAnimation(withAnimation)
                        .navigation(ActivityUtils.getTopActivity())
                }
                // The offline web version is tracked after whichever branch ran, including a
                // transparent request that opened nothing.
                Analytics.track(
                    action = ActionOuterClass.Action.ATOME_APP_DEBUG,
                    params = mapOf("web_offline_version" to CommonCache.getInstance().getWebOfflineVersion())
                )
            }
            LinkType.TASK_PATH -> {
                // 2. 参数提取
                var routerPath = info.query?.get("routerPath") as? String
                // Unlike the web view branches, `ui` defaults to `TRANSPARENT` here. A blank
                // `routerPath` returns a failure with no error object attached.
                val ui = info.query?.get("ui") as? String ?: "TRANSPARENT"
                val uiContainer = info.query?.get("uiContainer") as? String
                val pathType = info.query?.get("pathType") as? String

                // 3. 非法参数直接放行
                if (routerPath.isNullOrBlank()) {
                    return Pair(false, null)
                }

                // With `pathType` "offline", the router path becomes a path on the offline web
                // host. Otherwise it is used as given.
                val path = if (pathType == "offline") {
                    Uri.Builder()
                        .scheme("https")
                        .authority(BridgeManager.instance.config.offlineWebHost)
                        .encodedPath(routerPath)
                        .build().toString()
                } else {
                    routerPath
                }

                // Only the WEB and FLUTTER containers do anything, and any other `uiContainer`
                // value leaves the screen unchanged. Both containers use `replace` with a fixed
                // tag, so a new task fragment takes the place of the previous one. If the content
                // view is missing, the host activity is finished instead.
                val activity = ActivityUtils.getTopActivity() as? FragmentActivity
                if (activity != null) {
                    if (uiContainer == "WEB") {
                        val fragmentContainer = activity.findViewById<ViewGroup>(android.R.id.content)
                        if (fragmentContainer != null) {
                            val fragment =
                                WebFragmentFactory.newInstance(
                                    AbstractWebFragment.Companion.Arguments(url = path, ui = ui)
                                )
                            activity.supportFragmentManager.beginTransaction().apply {
                                replace(android.R.id.content, fragment, "WebTaskFragment")
                                commit()
                            }
                        } else {
                            activity.finish()
                        }

                        // 监听Fragment结果
                        activity.supportFragmentManager.setFragmentResultListener(
                            "WebTask_requestKey",
                            activity
                        ) { _, bundle ->
                            val finishParent = bundle.getBoolean("finish_page", false)
                            if (finishParent) {
                                activity.finish()
                            }
                        }
                    } else if (uiContainer == "FLUTTER") {
                        val fragmentContainer = activity.findViewById<ViewGroup>(android.R.id.content)
                        if (fragmentContainer != null) {
                            val fragment = FlutterTaskFragment.newInstance(path, ui)
                            activity.supportFragmentManager.beginTransaction().apply {
                                replace(android.R.id.content, fragment, "FlutterTaskFragment")
                                commit()
                            }
                        } else {
                            activity.finish()
                        }
                    }
                }
            }

            LinkType.NULL -> {
                // Unlike `UNKNOWN`, an empty message is kept as is. Only a null message falls back
                // to the invalid-URL string.
                val message = info.message ?: ResourceUtils.getString(R.string.invalid_url)
                return Pair(false, AtomeException("0x14", message, null))
            }
            LinkType.VOUCHER_APPLICABLE_SHOP -> {
                // A missing voucher id is still passed to the route as a null parameter.
                val voucherId = info.query?.get("voucherId") as? String
                val navigator = RouteRequest.RouteRequestBuilder()
                    .path("/path/vouchers/applicable_shop")
                    .param("voucherId", voucherId)
                    .build()
                flutterPageRouter.navigate(navigator)
            }
            LinkType.NOTIFICATION_SETTING -> {
                withContext(Dispatchers.Main) {
                    openFlutterRoute("/path/message/setting_page", info.query)
                }
            }
            LinkType.SCAN -> {
                // 如果是原生扫一扫
                if (BridgeManager.instance.config.isNativeScanEnabled()) {
                    Timber.i("navigator /path/newScan")
                    val navigator = RouterHelper.getInstance().build("/path/newScan")
                    navigator.navigation()
                    return Pair(true, null)
                }

                // With the native scanner disabled, scanning is requested from the main page
                // through its `SCAN` flag.
                Timber.i("navigator /path/main")
                val navigator = RouterHelper.getInstance().build("/path/main")
                navigator.withBoolean("SCAN", true).navigation()
            }
            // Payment links are tracked at point L1. A link whose status is not `ENABLED` shows
            // the invalid-entry alert on the main page, and the branch still falls through to
            // success.
            LinkType.PAY_TO_PAYMENT, LinkType.PAY_TO_MERCHANT, LinkType.TO_TOKENIZATION -> {
                Analytics.track(
                    action = ActionOuterClass.Action.ATOME_APP_DEBUG,
                    params = mapOf("linkType" to info.linkType.toString(), "sourceUrl" to sourceUrl, "trackPoint" to "L1")
                )
                if (info.linkStatus != LinkStatus.ENABLED) {
                    showInvalidEntryAlert(info)
                } else {
                    val activity = ActivityUtils.getTopActivity()
                    // When the payment middle page or the QR scanner is already on top, the flow
                    // starts here and its result is returned, tracked at L2. Otherwise the middle
                    // page is opened on Main with the link and QR flag as extras, which requires
                    // `DeepLinkInfo` to be a valid intent extra type.
                    if (activity is PaymentRequestMiddlePageActivity || activity is QRCaptureActivity) {
                        Analytics.track(
                            action = ActionOuterClass.Action.ATOME_APP_DEBUG,
                            params = mapOf("linkType" to info.linkType.toString(), "sourceUrl" to sourceUrl, "trackPoint" to "L2")
                        )
                        return startFlow(info, isQR)
                    } else {
                        withContext(Dispatchers.Main) {
                            val topActivity = ActivityUtils.getTopActivity()
                            topActivity.startActivity(
                                Intent(topActivity, PaymentRequestMiddlePageActivity::class.java)
                                    .putExtra("DEEPLINKINFO", info)
                                    .putExtra("ISQRSOURCE", isQR)
                            )
                        }
                    }
                }
            }
        }

        // Shared result for every branch that did not return its own outcome.
        return Pair(true, null)
    }

    /**
     * Opens the main page carrying an alert built from the link message, or from the
     * force-new-version string when the message is null or empty, with an "Ok" button and the
     * `InvalidEntry` tag.
     */
    private fun showInvalidEntryAlert(info: DeepLinkInfo): Boolean {
        Timber.i("navigator /path/main")
        val navigator = RouterHelper.getInstance().build("/path/main")
        val message = info.message.takeIf { it?.isNotEmpty() ?: false } ?: ResourceUtils.getString(R.string.force_new_version_alert)
        navigator.withParcelable("deepLinkAlert", DeepLinkAlert(message, "Ok", "InvalidEntry")).navigation()
        return false
    }

    /**
     * Only reached with a link that is neither an entry, QR nor short link. Redirects only ever
     * return entry links, so here the resolved URI always equals the source.
     */
    private fun openWebViewFallback(uri: Uri) {
        val url = uri.toString()
        Timber.i("navigator /path/webview")
        val navigator = RouterHelper.getInstance().build("/path/webview")
        navigator.withObject("arguments", WebViewActivity.Companion.Arguments(url = url, title = ""))
            .navigation()
    }

    /**
     * @param source 待检测的deeplink
     * @param action 如果存在则进行埋点
     * @param location 如果存在则进行埋点
     * @param extraMap 埋点附加参数
     * @param isImmediate push等场景下跟踪消息立即发送
     * @param isNeedLogin 当前deeplink是否必须登录才能进入
     */
    suspend fun handleUrl(
        source: Uri,
        action: ActionOuterClass.Action? = null,
        location: AnalyticsPage? = null,
        extraMap: MutableMap<String, Any?>? = null,
        isImmediate: Boolean = false,
        isNeedLogin: Boolean = true
    ): Pair<Boolean?, Any?> {
        try {
            // Every call is tracked at point L3 first, before any validation, so malformed links
            // are counted too.
            Analytics.track(
                action = ActionOuterClass.Action.ATOME_APP_DEBUG,
                params = mapOf("sourceUrl" to source.toString(), "trackPoint" to "L3")
            )
            var uri = source
            // A bare scheme link with nothing after it is treated as handled and opens nothing.
            if (source.toString() == "exampleapp://") {
                return Pair(true, null)
            }
            // The link is rebuilt without `addBackPoint`, keeping the scheme, authority and path.
            // Each remaining parameter keeps only its first value, and any fragment is dropped.
            // The rebuilt link and the original options are then given to the back-point manager.
            // Without a top `FragmentActivity` the call fails with no error object.
            if (source.getQueryParameter("addBackPoint") == "true") {
                val builder = Uri.Builder()
                    .scheme(source.scheme)
                    .authority(source.authority)
                    .path(source.path)
                source.queryParameterNames.filter { it != "addBackPoint" }.forEach {
                    builder.appendQueryParameter(it, source.getQueryParameter(it))
                }
                val targetUri = builder.build()
                val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return Pair(false, null)
                BackPointMKManager.startWithBackPoint(
                    activity,
                    StartIntent(
                        targetUri.toString(),
                        RouterType.DeepLink,
                        bundleOf(
                            "action" to action?.name,
                            "location" to location,
                            "extraMap" to extraMap,
                            "immediately" to isImmediate,
                            "needLogin" to isNeedLogin
                        )
                    )
                )
                return Pair(true, null)
            }
            // QR and short links resolve to an entry link through a redirect
            var isQR = false
            if (isQrUri(uri)) {
                val entryUri = if (source.scheme == "exampleapp") {
                    source.buildUpon().scheme("https").build()
                } else {
                    source
                }
                isQR = true
                uri = fetchRedirectUrl(entryUri) ?: return Pair(true, null)
            }
            // A resolved QR link is already an entry link, so this branch only handles short links
            // that arrived directly.
            if (isShortLink(uri)) {
                uri = fetchRedirectUrl(uri) ?: return Pair(true, null)
            }
            if (!isEntryUri(uri)) {
                openWebViewFallback(source)
                return Pair(true, null)
            }
            // Entry links without `q` fail with code "1".
            val q = uri.getQueryParameter("q") ?: return Pair(false, AtomeException("1", null, null))
            // `getQueryParameter` decodes `+` to a space, so spaces are turned back into `+` to
            // restore the Base64 text. The text is decoded without line wrapping, read as UTF-8
            // and parsed as `DeepLinkInfo`. Invalid Base64 throws and lands in the catch below.
            val info = JsonUtils.fromJson(
                String(Base64.decode(q.replace(" ", "+"), Base64.NO_WRAP), Charsets.UTF_8),
                DeepLinkInfo::class.java
            )
            // Analytics run only when both `action` and `location` are given. A caller-supplied
            // `extraMap` is mutated in place with the link type and sent as is. Otherwise a fixed
            // map with type, id, status and login state is used. `isImmediate` controls flushing.
            if (action != null && location != null) {
                val trackMap = if (extraMap != null) {
                    extraMap["type"] = info.linkType.toString()
                    extraMap
                } else {
                    mapOf(
                        "type" to info.linkType.toString(),
                        "id" to info.id,
                        "status" to info.linkStatus.toString(),
                        "isLogin" to if (userRepo.isLogin()) "true" else "false"
                    )
                }
                Analytics.track(action = action, location = location, params = trackMap, flush = isImmediate)
            }
            if (info != null) {
                Timber.d(JsonUtils.toJson(info))
            }
            // Links run when login is not required or the user is logged in. Otherwise the attempt
            // is tracked at L4 and fails with code "2", leaving the caller to prompt for login.
            if (!isNeedLogin || userRepo.isLogin()) {
                return handleEntryUri(info, isQR, source.toString())
            }
            Analytics.track(
                action = ActionOuterClass.Action.ATOME_APP_DEBUG,
                params = mapOf(
                    "linkType" to info?.linkType.toString(),
                    "sourceUrl" to source.toString(),
                    "trackPoint" to "L4"
                )
            )
            return Pair(false, AtomeException("2", null, null))
        } catch (e: Exception) {
            // Any exception from decoding, dispatching or navigation ends here. It is reported to
            // Sentry with the app version and the raw link as the message. The payment middle page
            // receives a failure carrying the exception text. Elsewhere a toast is shown and
            // success is reported, so callers do not show a second error.
            Timber.e(e)
            val event = SentryEvent()
            event.setRelease(AppUtils.getAppVersionName())
            event.level = SentryLevel.ERROR
            event.throwable = e
            val message = Message()
            message.setMessage(source.toString())
            event.message = message
            Sentry.captureEvent(event)
            return if (ActivityUtils.getTopActivity() is PaymentRequestMiddlePageActivity) {
                Pair(false, AtomeException("1", e.message, null))
            } else {
                ToastUtils.showToast("Deeplink parsing failed!", ToastType.FAIL)
                Pair(true, null)
            }
        }
    }

    /**
     * 根据 [source] 和 [query] 构建 entry 链接并交给 [handleUrl] 处理
     */
    suspend fun handleLinkType(
        source: LinkType,
        query: Map<String, Any?>?,
        isNeedLogin: Boolean = true,
        addBackPoint: Boolean = false
    ): Pair<Boolean?, Any?> {
        val m = mapOf("type" to source.name, "query" to query)
        // `takeIf` on the map is only a conditional: the value is "true" when `addBackPoint` is
        // set and null otherwise.
        val backPoint = m.takeIf { addBackPoint }?.let { "true" }
        val sourceUrl = Uri.parse("exampleapp://app.example")
            .buildUpon()
            .appendPath("entry")
            .appendQueryParameter(
                "q",
                String(Base64.encode(JsonUtils.toJson(m).toByteArray(), Base64.NO_WRAP))
            )
        if (backPoint != null) {
            // 附加appendBackPoint
            sourceUrl.appendQueryParameter("addBackPoint", backPoint)
        }
        // No action or location is passed, so this path records no link analytics beyond the L3
        // debug event.
        return handleUrl(source = sourceUrl.build(), isNeedLogin = isNeedLogin)
    }

    /** 代理链接解析，后续只围绕 Uri 进行处理 */
    suspend fun handleStringUrl(
        source: String?,
        action: ActionOuterClass.Action? = null,
        location: AnalyticsPage? = null,
        extraMap: MutableMap<String, Any?>? = null,
        isImmediate: Boolean = false,
        isNeedLogin: Boolean = true
    ): Pair<Boolean?, Any?> {
        // Null, empty or whitespace-only input fails with code "1" without being parsed.
        return if (source.isNullOrBlank()) {
            Pair(false, AtomeException("1", null, null))
        } else {
            handleUrl(Uri.parse(source), action, location, extraMap, isImmediate, isNeedLogin)
        }
    }

    /**
     * check if the dest is QR uri
     */
    fun isQrUri(uri: Uri) = uri
        .path
        ?.startsWith("/qr")
        ?: false

    /**
     * Checks a link's type without resolving redirects or navigating. QR and short links, links
     * without `q`, and any decode or parse failure all give false.
     */
    fun matchesLinkType(uri: Uri, linkType: LinkType): Boolean {
        if (isEntryUri(uri)) {
            val q = uri.getQueryParameter("q") ?: return false
            try {
                String(Base64.decode(q.replace(" ", "+"), Base64.NO_WRAP)).run {
                    val type = JsonUtils.fromJson(this, DeepLinkInfo::class.java).linkType
                    return type == linkType
                }
            } catch (exception: Exception) {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Fire-and-forget on `GlobalScope`, so the request is not tied to any screen and is not
     * cancelled when one closes. Collecting drains the single emitted result, and the returned
     * `Job` is ignored by the `SHARE` branch.
     */
    fun postReferralEvent(referral: Any) = GlobalScope.launch {
        flow {
            emit(apiFactory.create(CommonBizApi::class.java).postReferralEvent(referral))
        }.asResource().collect()
    }

    /**
     * Synchronous and network-free, so QR and short links report `CAN_NOT_HANDLE`. A decodable
     * entry link reports `CAN_HANDLE` unless its type is `UNKNOWN`. A missing `q` or any decode
     * failure reports `CAN_NOT_HANDLE`.
     */
    fun checkParseResult(uri: Uri): DeepLinkParseResult {
        return when {
            isEntryUri(uri) -> {
                val q = uri.getQueryParameter("q") ?: return DeepLinkParseResult.CAN_NOT_HANDLE
                val parseResult = try {
                    String(Base64.decode(q.replace(" ", "+"), Base64.NO_WRAP)).run {
                        val linkType = JsonUtils.fromJson(this, DeepLinkInfo::class.java).linkType
                        if (linkType == LinkType.UNKNOWN) {
                            DeepLinkParseResult.CAN_NOT_HANDLE_UNKNOWN_TYPE
                        } else {
                            DeepLinkParseResult.CAN_HANDLE
                        }
                    }
                } catch (e: Exception) {
                    DeepLinkParseResult.CAN_NOT_HANDLE
                }
                parseResult
            }
            else -> DeepLinkParseResult.CAN_NOT_HANDLE
        }
    }

    /**
     * Resolves QR and short links exactly as `handleUrl` does and decodes `q` the same way, but
     * skips tracking, the login gate, back points and navigation. Any failure, or a link that does
     * not end on an entry path, gives null.
     */
    suspend fun decodeDeeplinkInfo(source: Uri): DeepLinkInfo? {
        return try {
            var uri = source
            if (isQrUri(source)) {
                val entryUri = if (source.scheme == "exampleapp") {
                    source.buildUpon().scheme("https").build()
                } else {
                    source
                }
                uri = fetchRedirectUrl(entryUri) ?: return null
            }
            if (isShortLink(uri)) {
                uri = fetchRedirectUrl(uri) ?: return null
            }
            if (isEntryUri(uri)) {
                uri.getQueryParameter("q")?.let { q ->
                    val info = JsonUtils.fromJson(
                        String(Base64.decode(q.replace(" ", "+"), Base64.NO_WRAP), Charsets.UTF_8),
                        DeepLinkInfo::class.java
                    )
                    if (info != null) {
                        Timber.d(JsonUtils.toJson(info))
                    }
                    // Returns from the whole function out of the `let`, so a decoded link never
                    // reaches the trailing null.
                    return info
                }
            }
            null
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    companion object
}
