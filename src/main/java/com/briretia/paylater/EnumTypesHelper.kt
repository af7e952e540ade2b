package com.briretia.paylater

import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.paylater.moudle.contract.module.ContractModuleEntryPoint
import com.blankj.utilcode.util.Utils
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The app's one keeper of the credit-application enum types (the option lists that the KYC
 * modules' fields name by enumType), fetched from the server as the flow needs them.
 */
class EnumTypesHelper {
    private val enums = ConcurrentHashMap<String, List<Map<String, Any>>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Fetches the enum types named by the modules' fields (and by their sub fields when
     * [includeSubFields]) that are not kept yet, or all of them when [forceRefresh]. Returns false
     * when there is nothing to fetch: the callback is then not called. Otherwise the fetch runs in
     * the background and the callback gets its status on the main thread.
     */
    fun fetchEnumTypes(
        modules: Array<out List<CreditApplicationModule?>?>,
        includeSubFields: Boolean = false,
        forceRefresh: Boolean = false,
        callback: ((FetchEnumTypesStatus) -> Unit)? = null
    ): Boolean {
        val types = modules.flatMap { it.orEmpty() }.filterNotNull()
            .flatMap { module -> module.fields.orEmpty() }
            .flatMap { field -> if (includeSubFields) listOf(field) + field.subFields.orEmpty() else listOf(field) }
            .mapNotNull { it.enumType }
            .distinct()
            .filter { forceRefresh || !enums.containsKey(it) }
        if (types.isEmpty()) return false
        scope.launch {
            val status = runCatching {
                EntryPointAccessors.fromApplication(Utils.getApp(), ContractModuleEntryPoint::class.java)
                    .apiFactory().getService(CommonBizApi::class.java).getCreditApplicationEnums(types)
            }.onFailure { Timber.e(it) }.getOrNull()
                ?.takeIf { it.code == "SUCCESS" }?.data
                ?.let { enums.putAll(it); FetchEnumTypesStatus.SUCCESS }
                ?: FetchEnumTypesStatus.FAILED
            withContext(Dispatchers.Main) { callback?.invoke(status) }
        }
        return true
    }
}
