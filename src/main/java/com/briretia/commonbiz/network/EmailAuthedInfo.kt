/*
 * One authenticated email record: id, category, address, status and creation time, all kept as
 * strings.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class EmailAuthedInfo(
    val id: String,
    val emailCategory: String,
    val email: String,
    val status: String,
    val createTime: String
) : Serializable
