/*
 * Models one order read from JSON by Gson, with key names fixed by SerializedName, and merges its
 * status and loan status strings into one display state. The two parameter enums hold the accepted
 * strings. getOrderState compares the strings against them in a fixed order and returns a
 * BillState. It reads only status and loanStatus; the other fields just carry data.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field except createTime is nullable, so any of them may be null when its key is missing.
 */
data class OrdersResponseItem(
    @SerializedName("amountString")
    val amountString: String?,
    @SerializedName("bills")
    val bills: List<Bill>?,
    @SerializedName("createTime")
    val createTime: Long,
    @SerializedName("createTimeString")
    val createTimeString: String?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("expireTime")
    val expireTime: Long?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("loanAmount")
    val loanAmount: String?,
    @SerializedName("loanId")
    val loanId: String?,
    @SerializedName("loanStatus")
    val loanStatus: String?,
    @SerializedName("merchant")
    val merchant: MerchantInfo?,
    @SerializedName("merchantId")
    val merchantId: String?,
    @SerializedName("nextDueAmountString")
    val nextDueAmountString: String?,
    @SerializedName("nextDueDateTime")
    val nextDueDateTime: Long?,
    @SerializedName("nextDueDateTimeString")
    val nextDueDateTimeString: String?,
    @SerializedName("nextDueSeq")
    val nextDueSeq: Int?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("tenor")
    val tenor: Int?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("voucherDiscount")
    val voucherDiscount: String?,

    ) : Serializable {
    /**
     * Accepted values of status. Matching compares against each constant's name via toString, so
     * the constructor argument plays no part.
     */
    enum class ParamBillState(reason: String) {
        NORMAL("NORMAL"),
        PENDING("PENDING"),
        REFUNDED("REFUNDED"),
        PARTIAL_REFUNDED("PARTIAL_REFUNDED"),
        INITIAL("INITIAL"),
        UNKNOWN("nil")
    }

    /**
     * Accepted values of loanStatus, matched by constant name in the same way.
     */
    enum class ParamLoanState(reason: String) {
        ONGOING("ONGOING"),
        INITIAL("INITIAL"),
        REFUNDED("REFUNDED"),
        REPAID("REPAID"),
        OVERDUE("OVERDUE"),
        REVOKED("REVOKED")
    }
    /**
     * Results of getOrderState; UNKNOWN covers missing input and every pairing not listed.
     */
    enum class BillState{
        UNKNOWN,
        PENDING,
        REFUNDED,
        OVERDUE,
        PARTIAL_REFUNDED,
        REPAID,
        ONGOING
    }
    // Combines the order status and the loan status into a single display state
    fun getOrderState(): BillState{
        // A null or empty value on either side returns UNKNOWN before any matching.
        if (status.isNullOrEmpty()||loanStatus.isNullOrEmpty()) {
            return BillState.UNKNOWN
        }
        if (status==ParamBillState.PENDING.toString() && loanStatus==ParamLoanState.INITIAL.toString()){
            return BillState.PENDING
        }
        // A full refund gives REFUNDED whether the loan reports REPAID or REFUNDED.
        if (status==ParamBillState.REFUNDED.toString()&&(loanStatus== ParamLoanState.REPAID.toString()||loanStatus==ParamLoanState.REFUNDED.toString())){
            return BillState.REFUNDED
        }
        if (status==ParamBillState.PARTIAL_REFUNDED.toString()){
            // A closed loan reads as REPAID; for example, PARTIAL_REFUNDED with REFUNDED gives
            // REPAID. Other loan states fall through to UNKNOWN.
            when{
                loanStatus== ParamLoanState.OVERDUE.toString() -> return BillState.OVERDUE
                loanStatus== ParamLoanState.ONGOING.toString() -> return BillState.PARTIAL_REFUNDED
                loanStatus== ParamLoanState.REFUNDED.toString()|| loanStatus== ParamLoanState.REPAID.toString() -> return BillState.REPAID
            }
        }
        // NORMAL with a loan status of REFUNDED matches no branch and ends as UNKNOWN.
        if (status== ParamBillState.NORMAL.toString()){
            when{
                loanStatus== ParamLoanState.OVERDUE.toString() -> return BillState.OVERDUE
                loanStatus== ParamLoanState.ONGOING.toString() -> return BillState.ONGOING
                loanStatus== ParamLoanState.REPAID.toString() -> return BillState.REPAID
            }
        }
        // Any unmatched pair lands here, for example PENDING with ONGOING.
        return BillState.UNKNOWN
    }
}
