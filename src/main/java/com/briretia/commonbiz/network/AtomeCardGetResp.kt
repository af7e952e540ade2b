/*
 * A Java-serializable card response holding only the card brand string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AtomeCardGetResp(
    val brand: String
) : Serializable
