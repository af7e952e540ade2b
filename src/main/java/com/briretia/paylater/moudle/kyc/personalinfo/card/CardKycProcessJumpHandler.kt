/*
 * Fetches a credit application flow, settles location and app-list permissions, then opens the
 * next KYC page or a fallback route. start calls the endpoint from IO through a suspended
 * continuation, hides the loading indicator, parses the extra payload and builds the tracking user
 * info. It then chooses either the app-list check or the location request; both run on the main
 * thread and later call dispatchFlow from their callbacks. dispatchFlow maps module groups to
 * pages, prefetches enum types and navigates once they are ready. Errors caught in start are
 * tracked and shown as a toast, unless the HTTP code is one to ignore.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.card

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.ModuleNavigator
import com.briretia.commonbiz.network.CreditApplicationFlow
import com.briretia.commonbiz.network.CreditApplicationFlowExtra
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.RequireState
import com.briretia.commonbiz.permission.request.PermissionRequester
import com.briretia.commonbiz.widget.PermissionDialog
import com.briretia.commonbiz.permission.PermissionStatus
import com.briretia.commonbiz.widget.RequestPermissionsFragment
import com.briretia.commonbiz.widget.UIConfig
import com.briretia.commonbiz.widget.checkPermissionStatus
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.exception.AtomeException
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.onError as onErrorResource
import com.briretia.core.network.vo.onSuccess as onSuccessResource
import com.briretia.core.network.vo.shouldIgnoreCode
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.FetchEnumTypesStatus
import com.briretia.paylater.moudle.kyc.KycModuleMapper
import com.briretia.paylater.moudle.kyc.KycPageProviderFactory
import com.briretia.paylater.moudle.kyc.KycTracker
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import page.KycPage
import proto.EventOuterClass
import router.RouterHelper
import scope.launchInScope
import timber.log.Timber

/**
 * A null applicationId is sent as an empty string; businessLine picks both the fetch endpoint and
 * the page provider; navigatePath is the route when no pages exist and the fallback route
 * otherwise.
 */
class CardKycProcessJumpHandler(
    private val userRepo: UserRepo,
    private val applicationId: String? = null,
    private val navigatePath: String? = null,
    private val referenceId: String? = null,
    private val businessLine: String? = "CARD",
    private val enumTypesHelper: EnumTypesHelper,
    private val kycType: String? = null,
) {
    /**
     * Switches to the main dispatcher and suspends until the operation returns, so start can touch
     * UI from its IO context.
     */
    private suspend fun executeOnMainThread(operation: () -> Unit) =
        withContext(Dispatchers.Main) {
            operation()
        }

    /**
     * The CASH check comes first, so a CASH line is fetched by kycType even when the country is
     * "ID"; all other lines are fetched by applicationId.
     */
    private suspend fun fetchCreditApplication(kycType: String?): Flow<ApiResponse<CreditApplicationFlow>> =
        when {
            businessLine == "CASH" -> {
                userRepo.getCashApplication(kycType)
            }
            BridgeManager.instance.config.country == "ID" -> {
                userRepo.getIdApplication(applicationId ?: "")
            }
            else -> userRepo.getApplication(applicationId ?: "")
        }

    /**
     * 确保 applist 权限；未开启该功能或已授权时直接继续。
     */
    private fun ensureAppListPermission(onComplete: (Boolean) -> Unit) {
        val needCheckAppList =
            BridgeManager.instance.config.hasFeature("isAgreeCatchAppList")
        val appListGranted = (PermissionRequester.getRequireState() == RequireState.GRANTED)
        // The dialog is shown only when the feature is on and the stored state is not GRANTED;
        // otherwise the caller continues at once with true.
        if (!needCheckAppList || appListGranted) {
            onComplete(true)
            return
        }
        val activity = ActivityUtils.getTopActivity()
        // With no FragmentActivity on top there is nowhere to host the dialog, so the flow goes on
        // with true instead of blocking.
        if (activity !is FragmentActivity) {
            onComplete(true)
            return
        }
        val fragmentManager = activity.supportFragmentManager
        PermissionDialog.show(fragmentManager, UIConfig.appListConfig())
        // The listener is tied to the activity's lifecycle, and clearing the result stops a stored
        // result from being delivered again.
        fragmentManager.setFragmentResultListener(
            "KEY_REQUIRE_RESULT",
            activity
        ) { requestKey, bundle ->
            fragmentManager.clearFragmentResult(requestKey)
            // A missing key reads as false, so it is saved as DENIED; the caller still continues
            // either way.
            val isAllow = bundle.getBoolean("isAllowRequestLocationPermission")
            PermissionRequester.setRequireState(if (isAllow) RequireState.GRANTED else RequireState.DENIED)
            onComplete(isAllow)
        }
    }

    /**
     * 请求位置权限（含公告弹窗）。
     */
    private fun requestLocationPermission(
        permissionDialogConfig: UIConfig,
        rationaleDialogConfig: UIConfig,
        onAllow: () -> Unit,
        onFinish: (PermissionStatus) -> Unit
    ) {
        val activity = ActivityUtils.getTopActivity()
        if (activity !is FragmentActivity) {
            // A status of notDetermined lets start's onFinish go on only when gpsAcquisition is
            // "NOT_FORCED".
            onFinish(PermissionStatus.notDetermined)
            return
        }
        // The same onAllow is given for both allow callbacks, so either path records the app-list
        // grant.
        RequestPermissionsFragment.requestPermissions(
            fragmentHost = activity,
            group = "location",
            isForceRequest = true,
            permissionDialogConfig = permissionDialogConfig,
            rationaleDialogConfig = rationaleDialogConfig,
            onAllow = onAllow,
            onAllowWithConfig = onAllow,
            onFinish = { status -> onFinish(status) }
        )
    }

    /**
     * 解析 modules 并跳转至下一页，始终返回 (true, null)。
     */
    private fun dispatchFlow(
        flow: CreditApplicationFlow,
        userInfoForBuryPoint: UserInfoForBuryPoint
    ): Pair<Boolean, AtomeException?> {
        // Each inner list of modules is mapped on its own, and null modules give an empty array;
        // for example, [[a,b],[c]] gives two groups, and currentModules becomes the mapped [a,b].
        val modules: Array<List<CreditApplicationModule>> = (
            flow.modules?.map { list ->
                list.map { KycModuleMapper.map(it) }
            } ?: emptyList()
        ).toTypedArray()

        val currentModules = modules.getOrNull(0)?.toMutableList()
        // A null provider gives an empty page list, which sends the user to navigatePath.
        val provider = KycPageProviderFactory.create(businessLine)
        val kycPages =
            provider?.provide(*modules, showReturnKycLandingPage = userInfoForBuryPoint.showReturnKycLandingPage)
                ?: mutableListOf()

        // 先用第一组 modules 拉取枚举
        enumTypesHelper.fetchEnumTypes(arrayOf(currentModules), true, false)

        // On this path creditApplicationId is never set on the tracking info, because that
        // assignment comes after; a null navigatePath is built as an empty route.
        if (kycPages.isEmpty()) {
            val realPath = navigatePath ?: ""
            Timber.d("navigator $realPath")
            RouterHelper.getInstance().build(realPath)
                .withBundle(
                    "passingOnExtraData",
                    bundleOf("user_info_for_bury_point" to userInfoForBuryPoint)
                )
                .navigation()
            return Pair(true, null)
        }

        userInfoForBuryPoint.creditApplicationId = flow.creditApplicationId
        Timber.i("referenceId--startKcpFirstPage = $referenceId")
        // Only the first module of the first group is requested here; when there is no first group
        // the list holds a single null.
        val shouldWaitForEnum = enumTypesHelper.fetchEnumTypes(
            arrayOf(listOf(currentModules?.firstOrNull()))
        ) { status ->
            if (status == FetchEnumTypesStatus.SUCCESS) {
                navigateWithModules(kycPages, userInfoForBuryPoint, currentModules)
            }
        }
        // A false result means no wait is needed, so navigation happens at once; otherwise it
        // happens only on a SUCCESS callback, and any other status leaves the user where they are.
        if (!shouldWaitForEnum) {
            navigateWithModules(kycPages, userInfoForBuryPoint, currentModules)
        }
        return Pair(true, null)
    }

    private fun navigateWithModules(
        pages: List<KycPage>,
        userInfoForBuryPoint: UserInfoForBuryPoint,
        modules: MutableList<CreditApplicationModule>?
    ) {
        // The count is the size of the first module group, or null when there are no modules.
        KycTracker.trackModuleCount(userInfoForBuryPoint.type, modules?.size, userInfoForBuryPoint.businessLine)
        // The extras carry the tracking info, the first module group and referenceId to the next
        // page.
        ModuleNavigator.navigate(
            pages = pages,
            fallbackRoute = navigatePath,
            extraData = bundleOf(
                "user_info_for_bury_point" to userInfoForBuryPoint,
                "credit_application_module" to modules,
                "reference_id" to referenceId
            )
        )
    }

    /**
     * start runs on IO, so the toast is posted back to the main thread.
     */
    private suspend fun showToast(message: String, type: ToastType) = executeOnMainThread {
        ToastUtils.showToast(message, type)
    }

    /**
     * 主流程入口：拉取授信申请流程，处理位置 / applist 权限后跳转至下一个 KYC 页面。
     */
    suspend fun start(errorCallback: ((String, String) -> Unit)? = null) {
        // Loading is shown before the switch to IO and is hidden at 233 on success or at 333 on
        // failure.
        LoadingUtils.showLoading()
        withContext(Dispatchers.IO) {
            try {
                // ① 拉申请主资源
                val response = suspendCoroutine { continuation ->
                    launchInScope {
                        fetchCreditApplication(kycType)
                            .asResource()
                            .onSuccessResource { data, extra, message ->
                                continuation.resume(
                                    ApiResponse.success(message = message, data = data, extra = extra)
                                )
                            }
                            .onErrorResource { error, code, message, _ ->
                                errorCallback?.invoke(code, message)
                                // errorCallback runs first; the exception then reaches the catch
                                // block, so a toast also follows, and a null error becomes a plain
                                // Exception.
                                continuation.resumeWithException(error ?: Exception())
                            }
                            .collect()
                    }
                }

                val flow = response.data

                executeOnMainThread { LoadingUtils.hideLoading() }

                // flow 为 null：提示失败
                if (flow == null) {
                    // Null data shows the server message or the fallback string, and no failure is
                    // tracked.
                    val message = response.message
                        ?: ResourceUtils.getString(R.string.payment_request_middle_page_tv_status_fail)
                    showToast(message, ToastType.FAIL)
                    return@withContext
                }

                // ② 解析 extra
                val extraType = object :
                    TypeToken<CreditApplicationFlowExtra>() {}.type
                // The extra is written out as JSON and read back as a typed object; any failure
                // gives null, so buryData is null and the landing-page flag is false.
                val extra = runCatching {
                    GsonUtils.fromJson<CreditApplicationFlowExtra>(JsonUtils.toJson(response.extra), extraType)
                }.getOrNull()

                KycTracker.trackSuccess(
                    AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Success),
                    flow,
                    extra?.buryData
                )
                // showReturnKycLandingPage needs both a "RETURN_KYC" type and a true flag in the
                // extra.
                val userInfoForBuryPoint = UserInfoForBuryPoint(
                    type = flow.type ?: "CARD_INFO_KYC",
                    userInfo = KycModuleMapper.mapUserInfo(flow.userInfo),
                    businessLine = businessLine ?: "CARD",
                    showReturnKycLandingPage = flow.type == "RETURN_KYC" &&
                        extra?.showReturnKycLandingPage == true,
                    icPhotoUploadType = flow.icPhotoUploadType
                )

                // ③ GPS/位置权限流程
                // 是否已有位置权限
                val hasLocationPermission =
                    checkPermissionStatus("location", Utils.getApp().applicationContext) ==
                        PermissionStatus.authorized
                // Only these two values start the location step; null or any other value skips it.
                // For example, "FORCED" with no permission requests it, while "FORCED" with
                // permission already granted takes the app-list path.
                val gpsNeedToChange =
                    flow.gpsAcquisition == "NOT_FORCED" || flow.gpsAcquisition == "FORCED"
                if (!gpsNeedToChange || hasLocationPermission) {
                    // 无需请求位置权限：先处理 applist，再进下一页
                    executeOnMainThread {
                        // ensureAppListPermission returns at once, and dispatchFlow runs later
                        // from the dialog result.
                        ensureAppListPermission { _ ->
                            // applist 结果（拒绝也继续），无论结果都进下一页
                            dispatchFlow(flow, userInfoForBuryPoint)
                        }
                    }
                    // Dispatch happens after this block has returned, so exceptions from those
                    // callbacks are not handled by this try.
                    return@withContext
                }

                // 需要发起位置权限流程（NOT_FORCED / FORCED）
                executeOnMainThread {
                    // These are the same checks used in ensureAppListPermission, so a pending
                    // app-list consent is folded into the location dialogs and no separate dialog
                    // is shown.
                    val needCheckAppList =
                        BridgeManager.instance.config.hasFeature("isAgreeCatchAppList")
                    val appListGranted = (PermissionRequester.getRequireState() == RequireState.GRANTED)

                    // CARD + ID 用专属配置弹窗，其他用默认配置
                    val permissionDialogConfig: UIConfig =
                        if (businessLine == "CARD" &&
                            BridgeManager.instance.config.region == "ID"
                        ) {
                            UIConfig.cardConfig()
                        } else {
                            UIConfig.defaultConfig()
                        }

                    // 若 applist 还没处理，先替换配置
                    val appPermissionRequestDialogConfig =
                        if (needCheckAppList && !appListGranted) {
                            // While app-list consent is pending, this config replaces the CARD/ID
                            // one whatever the business line.
                            UIConfig.requireLocationConfig()
                        } else {
                            permissionDialogConfig
                        }

                    // 公告弹窗：若 applist 未处理，使用合并配置
                    val rationaleDialogConfig =
                        if (needCheckAppList && !appListGranted) {
                            UIConfig.requireLocationAppListConfig()
                        } else {
                            UIConfig.locationDefaultConfig()
                        }

                    // For example, "FORCED" with a denial leaves the user on the current page with
                    // loading already hidden, while "NOT_FORCED" with a denial still dispatches; a
                    // denial here does not save a DENIED app-list state.
                    requestLocationPermission(
                        permissionDialogConfig = appPermissionRequestDialogConfig,
                        rationaleDialogConfig = rationaleDialogConfig,
                        onAllow = {
                            if (needCheckAppList) {
                                // 允许后记录 applist 已授权
                                PermissionRequester.setRequireState(RequireState.GRANTED)
                            }
                        },
                        onFinish = { status ->
                            // 已授权或非强制获取时进下一页，否则停留当前页
                            if (status == PermissionStatus.authorized || flow.gpsAcquisition == "NOT_FORCED") {
                                dispatchFlow(flow, userInfoForBuryPoint)
                            }
                        }
                    )
                }
            } catch (ex: Throwable) {
                // Throwable covers the exception passed through resumeWithException as well as any
                // failure from parsing or tracking.
                Timber.d(ex.message)
                executeOnMainThread { LoadingUtils.hideLoading() }
                var code: String? = null
                var msg: String? = null
                // Only HTTP exceptions give a code and message; an ignorable code returns quietly
                // after loading is hidden, with no tracking and no toast.
                if (ex is AtomeHttpException) {
                    code = ex.meta.code
                    msg = ex.message
                    if (ex.meta.code.shouldIgnoreCode()) {
                        return@withContext
                    }
                }
                // For non-HTTP errors the code stays null.
                KycTracker.trackFailure(
                    AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Failure, ex.message, code),
                    null
                )
                // The HTTP message is used when present, otherwise the generic failure string.
                showToast(
                    msg ?: ResourceUtils.getString(R.string.payment_request_middle_page_tv_status_fail),
                    ToastType.FAIL
                )
            }
        }
    }
}
