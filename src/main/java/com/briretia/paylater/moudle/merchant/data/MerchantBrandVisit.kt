package com.briretia.paylater.moudle.merchant.data

import com.briretia.commonbiz.network.MerchantBrand

/** A merchant brand the user visited, and when (epoch millis; null when unknown). */
data class MerchantBrandVisit(val merchantBrand: MerchantBrand, val visitTime: Long?)
