// Stands in for the app backend's payment-method binding: a card binding runs the payment SDK's steps (the SDK's payment method, then its 3DS check) before the card is kept; each user's payment methods and default one are kept in memory. It also answers a payment's flow (flow/v3) for the payment orders merchants have open, a made-up seed kept here as data.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.stripe.android.Stripe
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BackendPayments {
    /** A binding under way: whose it is, what it adds, and the payment method the SDK made for it. */
    private class Binding(val userId: String, val type: String, var paymentMethodId: String? = null)

    private val gson = Gson()
    private val bindings = ConcurrentHashMap<String, Binding>()
    /** Each user's payment methods (PaymentAsset's fields), the default one first. */
    private val methods = ConcurrentHashMap<String, CopyOnWriteArrayList<Map<String, Any?>>>()

    /** This user's payment methods, the default one first. */
    fun methodsOf(userId: String): List<Map<String, Any?>> = methods[userId].orEmpty()

    /** The user info's payment config (PaymentConfig's fields): cards can be bound, and are linked and usable once one is. */
    fun paymentConfig(userId: String): Map<String, Any?> = methodsOf(userId).let { assets ->
        mapOf("switchResult" to "SUCCESS", "supportedPaymentMethodTypes" to listOf("USER_CARD"),
            "paymentMethodInfo" to listOf(mapOf("paymentMethodType" to "USER_CARD", "bindable" to true, "linked" to assets.isNotEmpty(),
                "usable" to true, "paymentAssets" to assets)))
    }

    /** Answers a binding call of the signed-in user (null when not signed in); null when the route isn't one of these. */
    fun handle(route: String, url: HttpUrl?, userId: String?, json: JsonObject): MockResponse? {
        if (route !in ROUTES) return null
        if (userId == null) return respond("UNAUTHORIZED", "Please log in")
        return when (route) {
            // A payment link's flow: the order it names goes straight on to the confirm page (no step before it).
            "GET /api/credit-applications/flow/v3" ->
                if (url?.queryParameter("paymentId") in OPEN_ORDERS) respond(data = emptyMap<String, Any?>())
                else respond("PAYMENT_NOT_FOUND", "This payment request is not found")
            "POST /api/payment-methods/binding/init" -> {
                val type = json.get("paymentMethodType")?.asString
                if (type != "USER_CARD") return respond("PAYMENT_METHOD_NOT_SUPPORTED", "This payment method is not available")
                val referenceNo = "ref-" + UUID.randomUUID()
                bindings[referenceNo] = Binding(userId, type)
                respond(data = result(referenceNo, type, "ACTION", stripeForm(referenceNo, "PAYMENT_METHOD", null)))
            }
            "POST /api/payment-methods/binding/result" -> {
                val referenceNo = json.get("referenceNo")?.asString.orEmpty()
                val binding = bindings[referenceNo]?.takeIf { it.userId == userId }
                    ?: return respond("BINDING_NOT_FOUND", "This binding has expired, please try again")
                val form = json.getAsJsonObject("actionForm")
                when (form?.get("operateType")?.asString) {
                    // The SDK's payment method for the card: its 3DS check comes next.
                    "PAYMENT_METHOD" -> {
                        val id = form.getAsJsonObject("additionalInfo")?.getAsJsonObject("additionalData")
                            ?.get("paymentMethodId")?.asString.orEmpty()
                        if (id.isEmpty()) return respond("INVALID_PARAM", "The card could not be verified")
                        binding.paymentMethodId = id
                        respond(data = result(referenceNo, binding.type, "ACTION", stripeForm(referenceNo, "THREE_DS", id)))
                    }
                    // The 3DS check passed: the card is kept, first as the default when asked or when it is the first.
                    "THREE_DS" -> {
                        val id = binding.paymentMethodId ?: return respond("INVALID_PARAM", "The card could not be verified")
                        bindings.remove(referenceNo)
                        val list = methods.getOrPut(userId) { CopyOnWriteArrayList() }
                        // The payment service tells the card's last four digits for its payment method.
                        val asset = mapOf("aaclubPaymentInstrumentId" to id, "usable" to true, "status" to "ACTIVE", "last4" to Stripe.cardOf(id)?.number?.takeLast(4),
                            "paymentMethodType" to binding.type, "isDefault" to (json.get("asDefault")?.asBoolean == true || list.isEmpty()))
                        if (asset["isDefault"] == true) {
                            list.replaceAll { it + ("isDefault" to false) }
                            list.add(0, asset)
                        } else list.add(asset)
                        respond(data = result(referenceNo, binding.type, "SUCCESS", null) + mapOf("aaclubPaymentInstrumentId" to id, "paymentAsset" to asset))
                    }
                    else -> respond("INVALID_PARAM", "Unknown binding step")
                }
            }
            else -> null
        }
    }

    private fun result(referenceNo: String, type: String, status: String, form: Map<String, Any?>?) = mapOf(
        "referenceNo" to referenceNo, "paymentMethodType" to type, "bindingStatus" to status, "actionForm" to form
    )

    /** A step the Stripe SDK runs: make the card's payment method, or confirm its setup (3DS) with the client secret. */
    private fun stripeForm(referenceNo: String, operateType: String, paymentMethodId: String?) = mapOf(
        "id" to "$referenceNo-$operateType", "actionType" to "SDK", "operateType" to operateType,
        "sdkInfo" to mapOf("sdkType" to "STRIPE"), "paymentChannel" to "STRIPE", "paymentMethodType" to "USER_CARD",
        "exchangeData" to paymentMethodId?.let { mapOf("clientSecret" to "seti_${referenceNo}_secret", "paymentMethodId" to it) }
    )

    private fun respond(code: String = "SUCCESS", message: String = "", data: Any? = null) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "message" to message, "data" to data)))

    private companion object {
        val ROUTES = setOf("POST /api/payment-methods/binding/init", "POST /api/payment-methods/binding/result", "GET /api/credit-applications/flow/v3")
        /** The payment orders merchants have open (made up): a PAY_TO_MERCHANT link's id names one. */
        val OPEN_ORDERS = setOf("order-1001")
    }
}
