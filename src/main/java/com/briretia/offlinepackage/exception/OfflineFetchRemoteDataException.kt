/*
 * OfflineException subclass that holds only an optional message, null by default.
 */
package com.briretia.offlinepackage.exception

class OfflineFetchRemoteDataException(message: String? = null) : OfflineException(message)
