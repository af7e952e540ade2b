/*
 * Describes a Gson-parsed container of MultiContent items with title, action link, type and
 * version, and also keeps two ranges of item positions named complete and assist.
 * setVisibleItemPosition stores all four ends at once; completeIndex and assistIndex then return
 * each range as a pair, or null when either end is -1.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MultiContainer(
    @SerializedName("actionText")
    val actionText: String?,
    @SerializedName("actionUrl")
    val actionUrl: String?,
    @SerializedName("contents")
    var contents: List<MultiContent>?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("version")
    var version: String?,
    var firstComplete: Int = 0,
    var lastComplete: Int = 0,
    var firstAssist: Int = -1,
    var lastAssist: Int = -1
) : Serializable {

    /**
     * The assist fields start at -1, so this returns null until setVisibleItemPosition stores two
     * values that are not -1.
     */
    fun assistIndex(): Pair<Int, Int>? {
        return if (firstAssist == -1 || lastAssist == -1) {
            null
        } else {
            Pair(firstAssist, lastAssist)
        }
    }

    /**
     * The complete fields start at 0, so before any update this returns Pair(0, 0) rather than
     * null.
     */
    fun completeIndex(): Pair<Int, Int>? {
        return if (firstComplete == -1 || lastComplete == -1) {
            null
        } else {
            Pair(firstComplete, lastComplete)
        }
    }

    fun setVisibleItemPosition(
        firstComplete: Int,
        lastComplete: Int,
        firstAssist: Int,
        lastAssist: Int
    ) {
        this.firstAssist = firstAssist
        this.lastAssist = lastAssist
        this.firstComplete = firstComplete
        this.lastComplete = lastComplete
    }
}
