package com.briretia.commonbiz.cache

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.GlobalConfig
import com.briretia.commonbiz.user.UserInfo
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.Resource
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import storage.MmkvManager

/**
 * The server's global config (experiments, tabs, popups ...): the last one loaded is kept in the
 * "global_config" store, so it is there at the next start before it is loaded again.
 */
class GlobalConfigUtil(private val apiFactory: ApiFactory) {

    private val store: MMKV
        get() = MmkvManager.getInstance().getMmkv("global_config")

    private var globalConfig: GlobalConfig? = null

    fun getGlobalConfig(): GlobalConfig? {
        if (globalConfig == null) {
            globalConfig = store.decodeString(KEY_CONFIG)?.let {
                GsonUtils.fromJson(it, GlobalConfig::class.java)
            }
        }
        return globalConfig
    }

    private suspend fun loadConfig(): ApiResponse<GlobalConfig> {
        val response = apiFactory.getService(CommonBizApi::class.java).getGlobalConfig()
        if (response.code == "SUCCESS") {
            response.data?.let {
                globalConfig = it
                store.encode(KEY_CONFIG, GsonUtils.toJson(it))
            }
        }
        return response
    }

    /** Loads the config: loading, then success with the config or failure. */
    fun loadConfigThen(): Flow<Resource<GlobalConfig>> = flow {
        emit(Resource.createRunningResource(null, null))
        emit(runCatching { loadConfig() }.fold(
            { it.toResource() },
            { Resource.createFailedResource(it, it.message, null, null) }
        ))
    }

    /**
     * Loads the config along with the user info: the user info comes out once both are in, and
     * the whole fails when either fails.
     */
    fun combineUserInfo(userInfo: Flow<ApiResponse<UserInfo>>): Flow<Resource<UserInfo>> = flow {
        emit(Resource.createRunningResource(null, null))
        val resource: Resource<UserInfo> = try {
            val config = loadConfig()
            if (config.code != "SUCCESS") {
                Resource.createFailedResource(
                    Exception(config.message), config.message, null, null, config.code
                )
            } else {
                var result: Resource<UserInfo>? = null
                userInfo.collect { result = it.toResource() }
                result ?: Resource.createFailedResource(Exception("no user info"), null, null, null)
            }
        } catch (e: Exception) {
            Resource.createFailedResource(e, e.message, null, null)
        }
        emit(resource)
    }

    private fun <T> ApiResponse<T>.toResource(): Resource<T> =
        if (code == "SUCCESS") {
            Resource.createSuccessResource(data, extra, message, code)
        } else {
            Resource.createFailedResource(Exception(message), message, data, extra, code)
        }

    /** Whether experiment [name] put this user in [branch]; [default] when it is not running. */
    fun isExperimentGroup(name: String, branch: String, default: Boolean): Boolean =
        getGlobalConfig()?.abTest?.get(name)?.let { it == branch } ?: default

    /** Keys of the bottom tabs the config asks for. */
    fun getTabs(): List<String> =
        getGlobalConfig()?.displayConfig?.bottomBarConfig?.tabs?.mapNotNull { it.type }.orEmpty()

    fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()

    /** The notification popup is asked for once: after it has shown, it stays off. */
    fun isNotificationPopupDisabled(): Boolean = store.decodeBool(KEY_NOTIFICATION_POPUP_SHOWN, false)

    fun setNotificationPopupShown(shown: Boolean) {
        store.encode(KEY_NOTIFICATION_POPUP_SHOWN, shown)
    }

    private companion object {
        const val KEY_CONFIG = "GLOBAL_CONFIG"
        const val KEY_NOTIFICATION_POPUP_SHOWN = "NOTIFICATION_POPUP_SHOWN"
    }
}
