package headerscroll

/** Hears a collapsing header scroll: its start, its stop and each new vertical offset (0 when fully shown, negative as it scrolls away). */
interface OnHeaderScrollListener {
    fun onScrollStopped()

    fun onScrollStarted()

    fun onOffsetChanged(verticalOffset: Int)
}
