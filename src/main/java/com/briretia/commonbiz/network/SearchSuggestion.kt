/*
 * Holds a suggestion's plain text and hypertext, either of which may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SearchSuggestion(val text: String?, val hypertext: String?) : Serializable
