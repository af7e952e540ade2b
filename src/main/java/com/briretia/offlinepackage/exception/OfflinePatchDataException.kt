/*
 * Exception that keeps an OffLineMode and a Throwable as properties, plus a required but nullable
 * message.
 */
package com.briretia.offlinepackage.exception

import com.briretia.offlinepackage.OffLineMode

class OfflinePatchDataException(val mode: OffLineMode, val exception: Throwable, message: String?) : OfflineException(message)
