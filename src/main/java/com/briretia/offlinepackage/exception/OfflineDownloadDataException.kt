/*
 * Subclass of OfflineException that only carries an optional message, null by default.
 */
package com.briretia.offlinepackage.exception

class OfflineDownloadDataException(message: String? = null) : OfflineException(message)
