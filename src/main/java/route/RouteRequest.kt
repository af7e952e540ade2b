package route

/** A request to open the Flutter page at [path] with its [params]. */
class RouteRequest private constructor(
    val path: String,
    val params: Map<String, Any?>,
) {
    class RouteRequestBuilder {
        private var path = ""
        private val params = LinkedHashMap<String, Any?>()

        fun path(path: String) = apply { this.path = path }

        fun param(key: String, value: Any?) = apply { params[key] = value }

        fun build() = RouteRequest(path, params)
    }
}
