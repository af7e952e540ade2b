package com.briretia.commonbiz.router

import org.json.JSONObject

/**
 * Carries the message a closing page leaves for the page that opened its flow: messages are kept
 * under the flow's "referenceId" until that page reads them.
 */
class MessageRouter private constructor() {

    private val messages = HashMap<String, String>()

    /** Keeps [message] (a JSON object) under its referenceId; one without it is dropped. */
    @Synchronized
    fun post(message: String) {
        val referenceId = runCatching { JSONObject(message).optString("referenceId") }.getOrNull()
        if (!referenceId.isNullOrEmpty()) messages[referenceId] = message
    }

    /** The message for [referenceId], left in place. */
    @Synchronized
    fun peekMessage(referenceId: String): String? = messages[referenceId]

    /** The message for [referenceId], taken out. */
    @Synchronized
    fun pollMessage(referenceId: String): String? = messages.remove(referenceId)

    companion object {
        private val INSTANCE by lazy { MessageRouter() }

        @JvmStatic
        fun getInstance(): MessageRouter = INSTANCE
    }
}
