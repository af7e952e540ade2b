package event

/**
 * A value that LiveData hands out once: [getContentIfNotHandled] gives it the first time only,
 * so an observer that comes back later does not act on it again; [peekContent] always gives it.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
