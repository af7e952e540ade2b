/*
 * Keeps debug settings for liveness checks in a process-wide object. The liveness type persists in
 * the "_debug_info" MMKV store. The enabled flag, the host LiveData and the query parameters live
 * only in memory and reset when the process restarts. buildUrl joins the host and the parameters
 * into one URL.
 */
package com.briretia.paylater.moudle.debug

import androidx.lifecycle.MutableLiveData
import storage.MmkvManager

object DebugLivenessConfig {

    /**
     * Acts as a whitelist: setLivenessType stores only one of these values.
     */
    private val livenessTypes = arrayOf("DISTANT_NEAR_ACTION", "DISTANT_NEAR", "ACTION", "SILENT")

    private val hostData: MutableLiveData<String> = MutableLiveData()

    /**
     * LinkedHashMap keeps insertion order, so parameters appear in the URL in the order they were
     * added.
     */
    private val queryParams: MutableMap<String, String> = LinkedHashMap()

    private var livenessEnabled = false

    fun getLivenessTypes(): Array<String> = livenessTypes

    /**
     * Returns "DISTANT_NEAR" when no type has been stored yet.
     */
    fun getLivenessType(): String = MmkvManager.getInstance().getMmkv("_debug_info").decodeString("debug_liveness_type", "DISTANT_NEAR")

    fun getHostData(): MutableLiveData<String> = hostData

    fun getQueryParams(): MutableMap<String, String> = queryParams

    fun isLivenessEnabled() = livenessEnabled

    fun setLivenessEnabled(enable:Boolean){
        livenessEnabled = enable
    }

    /**
     * Any value not in livenessTypes is silently ignored, and the stored type stays unchanged.
     */
    fun setLivenessType(type: String) {
        if(type in livenessTypes){
            MmkvManager.getInstance().getMmkv("_debug_info").encode("debug_liveness_type",type)
        }
    }

    fun buildUrl(): String {
        // each pair already ends with "&", so no extra separator is needed
        val params = queryParams.keys.joinToString(""){ "$it=${queryParams[it]}&" }
        // Example: host "h" with {a=1, b=2} gives "h?a=1&b=2&", which is trimmed to "h?a=1&b=2".
        // With no parameters the result is "h?". If no host was set, the null value is
        // concatenated as the text "null".
        val url = hostData.value + "?" + params
        return if (url.endsWith("&")) url.removeRange(url.length - 1, url.length) else url
    }
}
