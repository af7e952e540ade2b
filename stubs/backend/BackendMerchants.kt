// Stands in for the app backend's store search: a small seed of merchant brands kept here as data; each user's search history is kept in memory.
package backend

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BackendMerchants {
    private val gson = Gson()
    /** Each user's past searches (the brands each one found), newest first. */
    private val histories = ConcurrentHashMap<String, CopyOnWriteArrayList<Map<String, Any?>>>()

    /** Answers a store-search call for the signed-in user (null when not signed in); null when the route isn't one of these. */
    fun handle(route: String, url: HttpUrl?, userId: String?): MockResponse? {
        if (route !in ROUTES) return null
        if (userId == null) return respond("UNAUTHORIZED", "Please log in")
        val history = histories.getOrPut(userId) { CopyOnWriteArrayList() }
        return when (route) {
            "GET /api/search/hot-words" -> respond(data = mapOf("queries" to HOT_WORDS, "version" to "1", "extra" to null))
            "GET /api/content-operation/merchant-brands/search/v3" -> {
                val keyword = url?.queryParameter("keyword")?.trim().orEmpty()
                if (keyword.isEmpty()) return respond("INVALID_PARAM", "A keyword is required")
                val found = MERCHANT_BRANDS.filter { brand ->
                    listOf("displayName", "description").any { (brand[it] as String).contains(keyword, ignoreCase = true) }
                }
                if (found.isNotEmpty()) history.add(0, mapOf("date" to System.currentTimeMillis(), "merchantBrands" to found))
                respond(data = mapOf("merchantBrands" to found, "modelExtras" to null))
            }
            "GET /api/content-operation/histories" -> respond(data = history.toList())
            "DELETE /api/content-operation/histories" -> {
                history.clear()
                respond()
            }
            else -> null
        }
    }

    private fun respond(code: String = "SUCCESS", message: String = "", data: Any? = null) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "message" to message, "data" to data)))

    private companion object {
        val ROUTES = setOf("GET /api/search/hot-words", "GET /api/content-operation/merchant-brands/search/v3",
            "GET /api/content-operation/histories", "DELETE /api/content-operation/histories")

        val HOT_WORDS = listOf("Coffee", "Books", "Sneakers")

        fun brand(id: String, name: String, description: String) = mapOf(
            "id" to id, "displayName" to name, "description" to description, "redirectType" to "MERCHANT_HOMEPAGE",
            "logoUrl" to "https://example.com/merchants/$id/logo.png", "imageUrl" to "https://example.com/merchants/$id/cover.png",
            "isFavorite" to false, "hasSku" to false
        )

        /** The seed of merchant brands. */
        val MERCHANT_BRANDS = listOf(
            brand("mb-coffee-corner", "Coffee Corner", "Espresso bar and bakery"),
            brand("mb-coffee-lab", "Coffee Lab", "Single-origin beans and brewing gear"),
            brand("mb-city-books", "City Books", "New and second-hand books"),
            brand("mb-sneaker-hub", "Sneaker Hub", "Sneakers and streetwear")
        )
    }
}
