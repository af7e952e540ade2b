package entrypoint

import services.IRemoteConfigService

/** What the event client (core.analytics.EventApiFactory) takes from the application component. */
interface EventApiEntryPoint {
    fun endpointConfig(): EventEndpointConfig
}

/**
 * The event host remote config names (empty: the app's own host), read again on [refresh].
 */
class EventEndpointConfig(private val remoteConfig: IRemoteConfigService) {
    private var endpoint: String? = null

    fun refresh() {
        endpoint = remoteConfig.getEventHostName()?.takeIf { it.isNotEmpty() }?.let { "https://$it/" }
    }

    fun endpoint(): String? = endpoint
}
