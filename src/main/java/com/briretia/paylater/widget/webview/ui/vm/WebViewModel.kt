package com.briretia.paylater.widget.webview.ui.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.network.AfMerchantLoadChainReq
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler

/**
 * State of the web screen (its title and back icon) and the requests the page makes through the
 * app: proxyRequest sends the page's request with the app's session and hands back the answer.
 */
class WebViewModel(application: Application) : AndroidViewModel(application) {

    val title = MutableLiveData<String>()
    val showBackIcon = MutableLiveData(false)

    private var useWebTitle = false
    private var token: String? = null
    private val api by lazy { ApiFactory(application).getService(CommonBizApi::class.java) }

    /** When on, the page's own title replaces the toolbar title. */
    fun setUseWebTitle(use: Boolean) {
        useWebTitle = use
    }

    fun updateTitle(title: String) {
        if (useWebTitle) {
            this.title.postValue(title)
        }
    }

    fun updateToken(token: String) {
        this.token = token
    }

    fun reportUrlChain(merchantBrandId: String, trackingUrl: String, urls: List<String>) {
        viewModelScope.launch {
            runCatching { api.postAfUserClick(AfMerchantLoadChainReq(merchantBrandId, trackingUrl, urls)) }
                .onFailure { Timber.w(it, "url chain report failed") }
        }
    }

    /**
     * params: url, method (GET, POST or DELETE; GET when absent), headers, data (the body). The
     * handler gets {"status": http status, "data": the answer's body}.
     */
    suspend fun proxyRequest(params: HashMap<*, *>?, handler: CompletionHandler<Any?>) {
        val url = params?.get("url") as? String ?: return handler.complete(JSONObject(mapOf("status" to -1)))
        @Suppress("UNCHECKED_CAST")
        val headers = (params["headers"] as? Map<String, Any?>)?.mapValues { it.value?.toString() }.orEmpty()
        val body = params["data"]
        val result = runCatching {
            when ((params["method"] as? String)?.uppercase()) {
                "POST" -> api.postUrlWithBody(url, body ?: emptyMap<String, Any>(), headers).let { it.code() to it.body() }
                "DELETE" -> api.sendUrlWithBody(url, body, headers).let { it.code() to null }
                else -> api.getUrlWithHeaders(url, headers).let { it.code() to it.body() }
            }
        }.getOrElse {
            Timber.w(it, "proxyRequest $url failed")
            -1 to null
        }
        handler.complete(JSONObject(mapOf("status" to result.first, "data" to result.second?.let { JSONObject(it) })))
    }

    fun request(params: HashMap<*, *>?, handler: CompletionHandler<Any?>) {
        viewModelScope.launch { proxyRequest(params, handler) }
    }
}
