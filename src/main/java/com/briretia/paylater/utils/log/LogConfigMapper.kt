package com.briretia.paylater.utils.log

import com.briretia.log_sdk.LogConfig
import org.json.JSONObject

/** Reads the log SDK's settings from the remote config's dynamic config. */
object LogConfigMapper {
    /** The "log" part of [dynamicConfigJson]; logging stays off when the JSON has none or is not JSON. */
    fun map(dynamicConfigJson: String): LogConfig {
        val log = runCatching { JSONObject(dynamicConfigJson).optJSONObject("log") }.getOrNull()
            ?: return LogConfig(false, null)
        return LogConfig(log.optBoolean("enabled"), log.optString("level").takeIf { it.isNotEmpty() })
    }
}
