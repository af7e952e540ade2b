/*
 * Holds one order's loan, billing, fee, voucher and payment details, and is Serializable so it can
 * be passed whole. Two checks report whether vouchers or points were applied, treating missing
 * counts as none. convertToPaymentTenorData repackages the fee, bills, tenor and closed state into
 * a PaymentTenorData.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.utils.CurrencyUtils
import java.io.Serializable

@Keep
data class Order(
    val amountString: String?,
    val bills: List<Bill>?,
    val createTime: Long?,
    val createTimeString: String?,
    val currency: String,
    val daysPastDue: Int,
    val expireTime: Long?,
    val id: String,
    val loanAmount: String,
    val loanId: String,
    val loanStatus: String,
    val merchant: MerchantInfo,
    val merchantId: String,
    val nextDueAmount: Double,
    val nextDueDateTime: Long,
    val nextDueDateTimeString: String,
    val nextDueSeq: Int,
    val status: String,
    val tenor: Int,
    val userId: String,
    val voucherDiscount: String?,
    val appliedVoucherCount: Int?,
    val appliedAtomePlusPoints: Int?,
    val merchantActionUrl: String?,
    val newAddress: Boolean?,
    val repayInAdvanceDays: Int?,
    val canRepayInAdvance: Boolean?,
    val loanAgreementParam: String?,
    val atomePlusInfo: AtomePlusPayInfo?,
    val atomePlusDiscount: String?,
    val clientSecret: String?,
    val svReferenceId: String?,
    val revokeReason: String?,
    val totalAmount: String?,
    val processingFee: String?,
    val processingFeeRate: String?,
    val payableAmount: String?,
    val payableAmountDecimal: Double?,
    val firstOrder: Boolean?,
    val pgRawOrderInfo: String?,
    val signId: String?,
    val pendingRepayment: PendingRepayment?,
    val paymentMethodType: String?,
    val loanAgreements: List<LoanAgreement>?,
    val feeDetails: List<FeeDetail>?,
    val feeMsgs : PaymentPlanFeeMsg?,
    val needFirstPayment : Boolean = true,
    val payTodayAmount:String?,
    val addOnServices: List<AddOnService>?,
    val loanAmountDecimal: Double?,
    val orderAmountExpanded: OrderAmountExpanded?,
    val orderType: String?,
    val orderAmountFormatted: String?,
    val fxRateSummary: FxRateSummary?
) : Serializable {
    // A null count counts as zero, so only a positive count returns true: null or 0 gives false,
    // and 2 gives true.
    fun appliedVoucher(): Boolean = (appliedVoucherCount ?: 0) > 0
    // Uses the same null-as-zero rule as appliedVoucher, applied to the point count.
    fun appliedAtomePlus(): Boolean = (appliedAtomePlusPoints ?: 0) > 0

    fun convertToPaymentTenorData(): PaymentTenorData {
        // The currency symbol is put in front of the fee text as given, and a null fee stays null
        // rather than becoming a bare symbol.
        val processingFee = this.processingFee?.let { CurrencyUtils.getCurrencySymbol(currency) + it }
        val processingRate = processingFeeRate
        val tenor = this.tenor
        val freeFeeText = ResourceUtils.getString(R.string.merchant_home_free_processing_fee)
        // Null bills become an empty list, so the result never holds a null bill list.
        val billList = bills.orEmpty()
        // Only an exact match with closedStatus() marks the loan closed; any other status,
        // including an unknown one, counts as open.
        val isLoanClosed = status == OrderStatus.Companion.closedStatus()
        // The arguments are positional, so their order must match the PaymentTenorData
        // constructor.
        return PaymentTenorData(
            processingFee, processingRate, freeFeeText, billList,
            tenor, isLoanClosed,needFirstPayment, feeMsgs)
    }
}
