/*
 * connect opens a WebSocket and returns an unbounded channel that gets each server message as a
 * Resource: a success when the message has no code, a failure otherwise. A socket failure sends
 * one failed Resource and then closes the channel; a normal close just closes it. disconnect
 * closes the held socket with status 1000 and drops the reference.
 */
package interactor

import com.briretia.core.network.vo.Resource
import com.briretia.core.utils.AppEnv
import com.google.gson.Gson
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The payment code session: a WebSocket on which the server pushes the current code (a payment id or
 * barcode content) or a failure code such as WEBSOCKET_SESSION_EXPIRED.
 */
class PaymentCodeInteractor(private val client: OkHttpClient = OkHttpClient()) {

    /**
     * Gson parses this from each text frame; a non-empty code marks the message as a failure.
     */
    class PaymentCodeMessage(val paymentId: String?, val barcodeContent: String?, val code: String?)

    private var webSocket: WebSocket? = null

    fun connect(): ReceiveChannel<Resource<PaymentCodeMessage>> {
        // With UNLIMITED capacity, trySend from the socket's thread succeeds for as long as the
        // channel is open.
        val channel = Channel<Resource<PaymentCodeMessage>>(Channel.UNLIMITED)
        val request = Request.Builder().url(AppEnv.apiBaseUrl() + "api/payment-code/ws").build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val message = Gson().fromJson(text, PaymentCodeMessage::class.java)
                // Example: {"code":"WEBSOCKET_SESSION_EXPIRED"} goes out as a failed Resource
                // whose exception text and error code are that code, with the message as its data.
                if (message.code.isNullOrEmpty()) {
                    channel.trySend(Resource.createSuccessResource(message, null))
                } else {
                    channel.trySend(Resource.createFailedResource(IllegalStateException(message.code), message.code, message, null, message.code))
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                channel.trySend(Resource.createFailedResource(t, t.message, null, null))
                // The channel closes after the send, so a consumer still reads the failure before
                // the channel ends.
                channel.close()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                channel.close()
            }
        })
        return channel
    }

    fun disconnect() {
        // 1000 is the WebSocket normal-closure status.
        webSocket?.close(1000, null)
        webSocket = null
    }
}
