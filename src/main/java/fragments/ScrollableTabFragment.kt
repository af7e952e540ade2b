package fragments

/** A tab page that scrolls back to its top when its tab is tapped again. */
interface ScrollableTabFragment {
    fun scrollToTop()
}
