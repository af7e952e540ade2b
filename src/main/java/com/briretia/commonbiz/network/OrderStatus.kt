package com.briretia.commonbiz.network

/** Order status values as the backend sends them. */
class OrderStatus {
    companion object {
        /** The status of an order whose loan is closed (fully repaid). */
        fun closedStatus(): String = "CLOSED"
    }
}
