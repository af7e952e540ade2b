package homeprovider

/** The merchant page's reward cards: [OnPageSelectedListener] hears which card (and its index) came into view. */
object RewardsCardProvider {
    interface OnPageSelectedListener {
        fun onPageSelected(position: Int, item: Any)
    }
}
