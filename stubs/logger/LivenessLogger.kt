// Stands in for the liveness detection SDK's logger, a host that can't be had: it keeps the key it was set up with.
package logger

object LivenessLogger {
    var key: String? = null
        private set

    @JvmStatic
    fun init(key: String?) {
        this.key = key
    }
}
