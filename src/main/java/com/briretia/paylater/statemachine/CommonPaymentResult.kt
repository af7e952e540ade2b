/*
 * Pairs a payment Status with an optional failure Throwable, and is serializable.
 */
package com.briretia.paylater.statemachine

import com.briretia.core.network.vo.Status
import java.io.Serializable

data class CommonPaymentResult(val status: Status, val throwable: Throwable? = null) : Serializable
