package services

import androidx.lifecycle.LiveData
import model.MaintenanceMessage

/** The app's switches and settings that come from remote config, as last fetched. */
interface IRemoteConfigService {
    fun fetchConfig()

    fun getMaintenanceLiveData(): LiveData<MaintenanceMessage>

    fun isDynamicCheckEnabled(): Boolean

    fun isLocationChannel(): Boolean

    fun getSentryTrigger(): String

    fun getSentryTracesSampleRate(): Double

    fun getHostName(): String?

    fun getEventHostName(): String?

    fun isGoogleRecaptchaEnabled(): Boolean

    fun shouldUseStyledWebview(): Boolean

    fun getLogStrategy(): Int

    fun getLogUploadBatchCount(): Int

    fun getLogUploadInterval(): Long

    fun getCashbackTimeout(): Long

    /** Whether offline web packages are kept up to date by the offline work manager. */
    fun isOfflineWorkManagerEnabled(): Boolean

    fun urlChainTimeoutSeconds(): Long

    fun getDynamicConfigJson(): String

    /** Whether a location is asked of the precise (GPS) provider rather than the network's. */
    fun isHighLocationAccuracy(): Boolean
}
