/*
 * Receives order updates keyed by order number: a new status string or a new bill state.
 */
package com.briretia.paylater.moudle.main.ui;

import com.briretia.commonbiz.network.OrdersResponseItem;

public interface OrderCallback {
    void onOrderStatusChanged(String orderNumber, String status);

    void onBillStateChanged(String orderNumber, OrdersResponseItem.BillState state);
}
