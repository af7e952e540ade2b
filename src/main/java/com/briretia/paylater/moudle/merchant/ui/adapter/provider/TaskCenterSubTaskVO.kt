/*
 * Converts a network SubTask into a serializable row for the task center list. fromSubTask clamps
 * the trigger counts and decides whether a progress counter appears. It computes a per-mille
 * progress ratio and maps the raw reward-type and status strings through the nested RewardIcon and
 * ButtonStatus enums. The reward label is built once during conversion. isClickable and
 * taskStatusText only read fields that the conversion has already set.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter.provider

import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.SubTask
import com.briretia.core.utils.ResourceUtils
import java.io.Serializable
import java.util.Locale

/**
 * Sub Task View Object
 */

data class TaskCenterSubTaskVO(
    val id: String?,
    val platformName: String,
    val platformIconUrl: String?,
    val title: String?,
    val rewardIcon: RewardIcon?,
    val rewardText: String?,
    val showProgress: Boolean,
    val finishedCount: Int?,
    val totalCount: Int?,
    val progressRatio: Int, // 0~1000
    val buttonStatus: ButtonStatus,
    val actionUrl: String?,
    val rawData: SubTask? // Complete source task data
) : Serializable {

    /**
     * GO is the only status that reaches the else branch, so a GO button is clickable only when
     * actionUrl is non-empty, while REGISTER, CLAIM and DONE are clickable whatever the URL.
     */
    val isClickable: Boolean
        get() = when (buttonStatus) {
            ButtonStatus.REGISTER,
            ButtonStatus.CLAIM,
            ButtonStatus.DONE -> true
            ButtonStatus.FULLY_REDEEMED -> false
            ButtonStatus.ONGOING -> false
            ButtonStatus.LOADING -> false
            else -> !actionUrl.isNullOrEmpty()
        }
    /**
     * Gives text such as "1/3" for progress-type tasks only; otherwise it is null, because
     * finishedCount and totalCount are null in that case.
     */
    val taskStatusText: String?
        get() = if (this.showProgress) {
            "${this.finishedCount}/${this.totalCount}"
        } else {
            null
        }

    companion object {
        fun fromSubTask(subTask: SubTask): TaskCenterSubTaskVO {
            // Missing or negative counts become 0, so both values are at least 0 before the ratio
            // is computed.
            val totalNum = (subTask.requiredTriggerCount?.toInt() ?: 0).coerceAtLeast(0)
            val progressNum = (subTask.hadTriggeredCount?.toInt() ?: 0).coerceAtLeast(0)
            // A task needing one trigger or fewer shows no counter, and gets a ratio of 0 and null
            // counts.
            val isProgressType = totalNum > 1
            // Progress is capped at the total, so 1 of 3 gives 333 after truncation and 7 of 5
            // gives 1000; totalNum is above 1 here, so the division never divides by zero.
            val progressRatio = if (isProgressType && progressNum > 0) {
                ((progressNum.coerceAtMost(totalNum).toFloat() / totalNum.toFloat()) * 1000).toInt()
            } else {
                0
            }

            return TaskCenterSubTaskVO(
                id = subTask.id,
                platformName = subTask.bizLineText ?: "Atome",
                platformIconUrl = subTask.bizLineIconUrl,
                title = subTask.displayName,
                rewardIcon = RewardIcon.fromRewardType(
                    subTask.rewardType
                ),
                rewardText = buildRewardText(subTask),
                showProgress = isProgressType,
                finishedCount = progressNum.coerceAtMost(totalNum)
                    .takeIf { isProgressType },
                totalCount = if (isProgressType) totalNum else null,
                progressRatio = progressRatio,
                buttonStatus = ButtonStatus.fromApiStatus(subTask.displayStatus),
                actionUrl = subTask.actionUrl,
                rawData = subTask
            )
        }
        private fun buildRewardText(task: SubTask): String? {
            // Null or blank display info gives no reward text, and a null reward type returns the
            // info with no suffix.
            val info = task.rewardDisplayInfo?.takeIf { it.isNotBlank() } ?: return null
            val type = task.rewardType ?: return info

            // Unrecognized types and DIGITAL_GOODS return the info with no label appended.
            return when (type) {
                "POINTS" -> "$info ${ResourceUtils.getString(R.string.home_atome_plus_points)}"
                "ATOME_CARD_CREDIT_LIMIT_TICKET" -> "$info ${
                    ResourceUtils.getString(R.string.task_center_spending_limit).lowercase(Locale.getDefault())
                }"
                "VOUCHER" -> "$info ${ResourceUtils.getString(R.string.task_center_raward_voucher)}"
                "LUCKY_DRAW_TICKET" ->
                    "$info ${if (info == "1") {
                        ResourceUtils.getString(R.string.task_center_raward_free_spin)
                    } else ResourceUtils.getString(R.string.task_center_raward_free_spins)}"
                "DIGITAL_GOODS" -> info
                else -> info
            }
        }
    }
    enum class RewardIcon(val resId: Int) {
        POINTS(R.drawable.ic_task_center_points),
        CREDIT_LIMIT(R.drawable.ic_tesk_center_credit_limit),
        LUCKY_DRAW(R.drawable.ic_task_center_lucky_draw),
        VOUCHER(R.drawable.ic_task_center_voucher),
        /**
         * COUPON reuses the voucher drawable, so both reward types show the same icon.
         */
        COUPON(R.drawable.ic_task_center_voucher),
        DIGITAL_GOODS(R.drawable.ic_task_center_digital_goods);

        companion object {
            /**
             * Unknown or null types give no icon, which leaves rewardIcon null.
             */
            fun fromRewardType(type: String?): RewardIcon? = when (type) {
                "POINTS" -> POINTS
                "ATOME_CARD_CREDIT_LIMIT_TICKET" -> CREDIT_LIMIT
                "LUCKY_DRAW_TICKET" -> LUCKY_DRAW
                "VOUCHER" -> VOUCHER
                "COUPON" -> COUPON
                "DIGITAL_GOODS" -> DIGITAL_GOODS
                else -> null
            }
        }
    }
    enum class ButtonStatus {
        REGISTER,
        LOADING,
        GO,
        ONGOING,
        CLAIM,
        DONE,
        FULLY_REDEEMED;

        companion object {
            /**
             * "FINISHED" maps to DONE and "FULL" to FULLY_REDEEMED, and any null or unrecognized
             * status falls back to GO.
             */
            fun fromApiStatus(status: String?): ButtonStatus = when (status) {
                "REGISTER" -> REGISTER
                "CLAIM" -> CLAIM
                "FINISHED" -> DONE
                "ONGOING" -> ONGOING
                "FULL" -> FULLY_REDEEMED
                "LOADING"-> LOADING
                else -> GO
            }
        }
    }
}
