package com.briretia.paylater.widget.webview.ui.vm

/** The result of saving or removing a merchant page, for the page at [url]. */
data class SavePageUiModel(
    val url: String?,
    val isLoading: Boolean = false,
    val isSaved: Boolean = false,
    val isRemoved: Boolean = false,
    val isSaveFailed: Boolean = false
)
