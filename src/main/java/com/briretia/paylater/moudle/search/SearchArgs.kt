/*
 * Holds search screen options and rebuilds them from an Intent: a whole serialized SearchArgs
 * extra wins, otherwise separate extras are read, and any that are missing get defaults chosen by
 * source number.
 */
package com.briretia.paylater.moudle.search

import android.content.Intent
import java.io.Serializable

data class SearchArgs(
    val source: Int,
    val showHotWords: Boolean = false,
    val enableHistory: Boolean = false,
    val showFollow: Boolean = false,
    val showTitle: Boolean = false,
    val showLinkWords: Boolean = false,
    val searchResultAction: String = ACTION_SEARCH_RESULT_GOTO
) : Serializable {

    override fun toString(): String {
        return "SearchArgs:{source : " + source + ", showHotSearch : " + showHotWords + ", showHistory : " +
            enableHistory + ", showFollow : " + showFollow + ", showTitle : " + showTitle + ", showLinkWords : " +
            showLinkWords + ", searchResultAction : " + searchResultAction + "}"
    }

    companion object {
        const val ACTION_SEARCH_RESULT_GOTO = "gotoPage"
        const val ACTION_SEARCH_RESULT_BACK = "backPage"

        fun fromIntent(intent: Intent): SearchArgs {
            // The cast throws if this extra holds another type.
            if (intent.hasExtra("search_args")) {
                return intent.getSerializableExtra("search_args") as SearchArgs
            }

            val startSource: Int = intent.getIntExtra("search_source", -1)
            val startActionResult: String? = intent.getStringExtra("search_action_result")

            // Without an explicit action, the result action depends on where the search was started from
            val defaultActionResult = if (startSource in arrayOf(-1, 1, 4)) {
                ACTION_SEARCH_RESULT_GOTO
            } else {
                ACTION_SEARCH_RESULT_BACK
            }

            return SearchArgs(
                startSource,
                intent.getBooleanExtra("search_show_hot", startSource !in arrayOf(0, 1, 4, 2)),
                intent.getBooleanExtra("search_show_history", startSource !in arrayOf(0, 1, 4, 2, 3)),
                intent.getBooleanExtra("search_show_follow", false),
                intent.getBooleanExtra("search_show_title", startSource in arrayOf(-1)),
                intent.getBooleanExtra("search_show_link_word", startSource in arrayOf(-1)),
                startActionResult ?: defaultActionResult
            )
        }
    }
}
