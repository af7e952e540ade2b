package com.briretia.paylater.widget.webview.ui

/** The payment button the merchant's guidance asks the web view's bottom bar to show. */
enum class WebViewBottomBarPaymentOption {
    MHP_APPLY_FOR_ATOME_CARD,
    MHP_PAY_WITH_ATOME_CARD,
    MHP_PAY_WITH_ATOME_VA_PAYLATER,
    MHP_APPLY_FOR_ATOME_VA_PAYLATER,
    MHP_PAY_WITH_BMI_CARD,
    MHP_APPLY_FOR_BMI_CARD,
    MHP_PAY_WITH_ATOME
}
