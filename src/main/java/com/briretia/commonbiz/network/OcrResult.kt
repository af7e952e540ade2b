/*
 * Serializable value of three nullable strings: idNumber, icNumber and fullName.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OcrResult(val idNumber: String?, val icNumber: String?, val fullName: String?) :
    Serializable
