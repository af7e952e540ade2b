package com.briretia.paylater.widget.webview.ui

/** One url the web view passed through while loading, and at which stage. */
data class UrlLoadEvent(val url: String, val stage: Stage) {
    enum class Stage {
        STARTED,
        FINISHED
    }
}
