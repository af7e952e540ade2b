/*
 * Links one optional module field to the values it relates to. ignoreRelatedValues defaults to
 * false, and relatedValues defaults to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class RelatedModuleField(
    var relatedValues: List<String>? = null,
    var field: ModuleField?,
    var ignoreRelatedValues: Boolean? = false
) : Serializable
