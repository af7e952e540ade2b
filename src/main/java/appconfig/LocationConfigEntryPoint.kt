package appconfig

import services.IRemoteConfigService

/** The location settings the application component hands out (from the remote config). */
interface LocationConfigEntryPoint {
    fun settings(): IRemoteConfigService
}
