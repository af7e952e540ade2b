package callback

/** What a styled page asks of its toolbar: the back and close icons' behaviour, and whether back is off. */
typealias ToolbarBehaviorCallback = (backIconBehavior: String?, closeIconBehavior: String?, disableNavBack: Boolean?) -> Unit
