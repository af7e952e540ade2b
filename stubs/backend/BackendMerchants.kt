// Stands in for the app backend's merchant brands (store search, brand page, favourites, voucher claims, deals): a small seed of brands and deals kept here as data; each user's search history, favourites and claims are kept in memory.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Decides whether a route is handled here, either as an exact entry in ROUTES or as a match of the
 * brand-page or claim pattern, and returns null for any other route. A call with no user gets
 * UNAUTHORIZED. Otherwise it creates that user's history, favourites and claims on first use, then
 * answers. Each non-null answer is wrapped by respond in a JSON body with code, message and data.
 * A brand page's followerCount counts the followers of that brand across all users.
 */
class BackendMerchants {
    private val gson = Gson()
    /** Each user's past searches (the brands each one found), newest first. */
    private val histories = ConcurrentHashMap<String, CopyOnWriteArrayList<Map<String, Any?>>>()
    /** Each user's followed brand ids. */
    private val favourites = ConcurrentHashMap<String, MutableSet<String>>()
    /** Each user's claimed voucher campaign ids. */
    private val claims = ConcurrentHashMap<String, MutableSet<String>>()

    /** Answers a store-search call for the signed-in user (null when not signed in); null when the route isn't one of these. */
    fun handle(route: String, url: HttpUrl?, userId: String?, json: JsonObject = JsonObject()): MockResponse? {
        val brandPage = BRAND_PAGE.matchEntire(route)
        val claim = CLAIM.matchEntire(route)
        if (route !in ROUTES && brandPage == null && claim == null) return null
        if (userId == null) return respond("UNAUTHORIZED", "Please log in")
        val history = histories.getOrPut(userId) { CopyOnWriteArrayList() }
        val followed = favourites.getOrPut(userId) { ConcurrentHashMap.newKeySet() }
        val claimed = claims.getOrPut(userId) { ConcurrentHashMap.newKeySet() }
        if (brandPage != null) {
            val brand = MERCHANT_BRANDS.firstOrNull { it["id"] == brandPage.groupValues[1] }
                ?: return respond("MERCHANT_BRAND_NOT_FOUND", "This store is no longer available")
            val id = brand["id"] as String
            val isFavorite = id in followed
            return respond(data = brand + mapOf(
                "isFavorite" to isFavorite, "followerCount" to favourites.values.count { id in it }, "offlineCount" to 0,
                "tagInfo" to mapOf("shopViewMessage" to null, "tags" to emptyList<String>()),
                "vouchers" to VOUCHERS.filter { it["campaignId"] in claimed && id in (it["merchantBrandIds"] as List<*>) }
                    .map { it + ("isClaimed" to true) },
                "onlineMerchant" to null, "tabs" to emptyList<Any>(), "distance" to null
            ))
        }
        if (claim != null) {
            val campaignId = claim.groupValues[1]
            if (VOUCHERS.none { it["campaignId"] == campaignId }) return respond("VOUCHER_NOT_FOUND", "This voucher is no longer available")
            if (!claimed.add(campaignId)) return respond("VOUCHER_ALREADY_CLAIMED", "You have already claimed this voucher")
            return respond(data = mapOf("canClaim" to true, "transactionId" to "tx-$userId-$campaignId"))
        }
        return when (route) {
            "POST /api/content-operation/merchant-brands/favorite" -> {
                val id = json.get("merchantBrandId")?.asString.orEmpty()
                if (MERCHANT_BRANDS.none { it["id"] == id }) return respond("MERCHANT_BRAND_NOT_FOUND", "This store is no longer available")
                if (json.get("action")?.asString == "FAVORITE") followed.add(id) else followed.remove(id)
                respond(data = mapOf("merchantBrandId" to id, "isFavorite" to (id in followed)))
            }
            "GET /api/content-operation/merchant-brands/favorite" ->
                respond(data = MERCHANT_BRANDS.filter { it["id"] in followed }.map { it + ("isFavorite" to true) })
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
            "GET /api/content-operation/deals" -> {
                val deals = DEALS.filter { it["type"] == url?.queryParameter("type") }
                val offset = url?.queryParameter("offset")?.toIntOrNull() ?: 0
                val limit = url?.queryParameter("limit")?.toIntOrNull() ?: deals.size
                respond(data = mapOf("hasMore" to (offset + limit < deals.size), "deals" to deals.drop(offset).take(limit)))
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
            "GET /api/content-operation/histories", "DELETE /api/content-operation/histories",
            "POST /api/content-operation/merchant-brands/favorite", "GET /api/content-operation/merchant-brands/favorite",
            "GET /api/content-operation/deals")
        val BRAND_PAGE = Regex("GET /api/content-operation/merchant-brands/([^/]+)/v5")
        val CLAIM = Regex("POST /api/content-operation/campaigns/([^/]+)/claim-reward")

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

        /** A link that opens brand [id]'s page. */
        fun brandLink(id: String) = "exampleapp://app.example/entry?q=" + java.util.Base64.getEncoder()
            .encodeToString("""{"type":"MERCHANT_BRAND_HOMEPAGE","id":"$id","status":"ENABLED"}""".toByteArray())

        /** The seed of deals, each of the app's own (ATOME_DEAL) or of a merchant (MERCHANT_DEAL), leading to a brand's page. */
        val DEALS = listOf(
            mapOf("id" to "d-coffee-1for1", "name" to "1-for-1 coffee every Monday", "type" to "ATOME_DEAL", "actionUrl" to brandLink("mb-coffee-corner")),
            mapOf("id" to "d-books-10", "name" to "10% off all books", "type" to "ATOME_DEAL", "actionUrl" to brandLink("mb-city-books")),
            mapOf("id" to "d-sneaker-drop", "name" to "Sneaker Hub: new drops at 15% off", "type" to "MERCHANT_DEAL", "actionUrl" to brandLink("mb-sneaker-hub"))
        ).map { it + ("imageUrl" to "https://example.com/deals/${it["id"]}.png") }

        /** The seed of claimable vouchers (one per campaign), with the brands each applies to. */
        val VOUCHERS = listOf(
            mapOf("voucherUserRecordId" to "v-coffee-5", "campaignId" to "cp-coffee-5", "applicableRange" to "MERCHANT",
                "discount" to "5", "discountType" to "AMOUNT", "discountedAmount" to "5", "minimalSpend" to "20",
                "maxDiscountAmount" to "5", "currency" to "SGD", "displayName" to "$5 off at Coffee Corner", "isSelected" to false,
                "type" to "MERCHANT", "validFrom" to 0L, "validTo" to 4102444800000L, "isClaimable" to true,
                "merchantBrandIds" to listOf("mb-coffee-corner"))
        )
    }
}
