package scroll

/**
 * Told each time a scrolling view's position changes, with the new and the previous offsets.
 */
interface ScrollListener {
    fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
}
