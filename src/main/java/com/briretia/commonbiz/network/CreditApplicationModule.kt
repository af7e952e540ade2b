/*
 * Serializable, mutable description of one application module with its fields, page and scan
 * settings. Its identity is overridden so that equality and hashing depend only on module and
 * moduleId, and two instances differing in any other field still match in sets and maps.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CreditApplicationModule(
    var module: String,
    var moduleId: String,
    var webPage: Int?,
    var attributes: List<String>?,
    var fields: List<ModuleField>,
    var showLandingPage: Boolean?,
    var appProgressBar: Int?,
    var title: String?,
    var subtitle: String?,
    var dataTransparencyMap: Map<String, Any>? = null,
    var pageTitle: String? = null,
    var iqaServiceEnable: Boolean? = null,
    var iqaAutoScanLimitTime: Int? = null,
    var version: Int?,
    var moduleControl: CreditApplicationModuleControl? = null,
    var handler: String? = null

) : Serializable {
    /**
     * 比较两个CreditApplicationModule是否相等
     * 只判断类型和id是否相同
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // 判断类型是否同一个
        if (other !is CreditApplicationModule) {
            return false
        }
        // 判断module和moduleId是否相同
        return this.module == other.module && this.moduleId == other.moduleId
    }

    /**
     * Combines the two identity keys with the multiplier 31, consistent with equals; for example,
     * key hashes 1 and 2 give 33.
     */
    override fun hashCode(): Int {
        return this.module.hashCode() * 31 + this.moduleId.hashCode()
    }
}
