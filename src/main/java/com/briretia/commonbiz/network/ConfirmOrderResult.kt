/*
 * Pairs an optional Order and message, and extra is Any? that defaults to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

class ConfirmOrderResult(val order: Order?, val msg: String?, val extra: Any? = null) :
    Serializable
