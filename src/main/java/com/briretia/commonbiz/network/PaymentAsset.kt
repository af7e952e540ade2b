/*
 * Holds one serializable payment instrument record, whose optional fields are grouped by payment
 * method type and default to null. Its rank decides which asset counts as default, and its usable
 * flag together with any suspend configuration decides availability. swapRank exchanges ranks
 * between two instances in place, changing both objects.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * accountPrefix and promoConfigs have no defaults, so callers must pass them explicitly, even as
 * null.
 */
data class PaymentAsset(
    val aaclubPaymentInstrumentId: String?, // 唯一标识
    var rank: Int?, // 优先级
    var usable: Boolean, // 是否可使用      true/false
    val status: String?, // 可用性            true/false
    val paymentMethodType: String, // 资产服务类型：paymentMethodType     crypto/cashcard/credit_card/debit_card/wallet/direct_payment
    // derivativeService Data
    val logoUrl: String? = null,
    val createTime: Number? = null,
    // Card Data
    val expMonth: String? = null, // 过期月
    val expYear: String? = null, // 过期年
    val expDate: Long? = null,
    val last4: String? = null, // 后四位
    val brand: String? = null,
    val funding: String? = null, // 区分credit diebit
    val bankCode: String? = null,
    // wallet Data
    val displayName: String? = null,
    val source: String? = null, // 钱包类型：GrabPay/PUBG
    // cashcard & cyptoCurrency
    val paymentHoldName: String? = null, //  Card名字
    // nomal payMethodSpecifc
    val accountPrefix: String?, // 钱包前缀       serviceVendor
    val accountNumber: String? = null, // 账号
    // niubiCode
    val projectId: String? = null, // 拦截code
    val suspendConfig: SuspendConfig? = null,
    val baseConfig: BaseConfig? = null,
    val promoConfigs: List<PromoConfig>?, // 多个促销特惠配置
    val promoConfig: PromoConfig? = null,
    val agent: String? = null, // 代理商名称
    var asDefault: Boolean? = null, // 是否为默认支付方式
    // atomePayRedirect
    val country: String? = null,
    // payEasyRedirect
    val issuer: String? = null,
    val threeDSRedirectUrl: String? = null,
    val thirdPartyRef: String? = null,
    // nganLuong
    val redirectHtml: String? = null,

    // mmBank
    var bindCardId: String? = null, //绑定的CardId
    val bindStatus: String? = null, // 是否绑定了卡

    // grabpay
    val additionalData: Map<Any, Any>? = null,

    // atomePay
    val deductionAmount: String? = null,

    val bankLogoUrl: String? = null,
    val bankName: String? = null,
    val maskedAccountNo: String? = null
) :
    Serializable {

    val isDefault: Boolean
        get() {
            // Only a rank of exactly 1 counts as default, and a null rank gives false; the
            // asDefault field plays no part here.
            return rank == 1
        }

    // 可用且未被暂停
    val isUsable: Boolean
        get() {
            // Any non-null suspendConfig makes the asset unusable, even when usable is true.
            return usable && suspendConfig == null
        }

    fun swapRank(asset: PaymentAsset) {
        // temp keeps the first rank so it survives the overwrite. For example, ranks 1 and 3
        // become 3 and 1, which moves isDefault to the other asset; null ranks are swapped the
        // same way.
        val temp = rank
        rank = asset.rank
        asset.rank = temp
    }
}
