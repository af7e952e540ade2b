/*
 * Holds one related value together with the nullable list of module fields it carries, as a
 * Serializable record.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class RelatedField(
    val relatedValue: String,
    val fields: List<ModuleField>?
) : Serializable
