package homeprovider

/** A divider row of the merchant home list, in [color]. */
data class MerchantDividerVo(val color: Int)
