/*
 * Open base exception for this package that passes its optional message straight to Exception.
 */
package com.briretia.offlinepackage.exception

open class OfflineException(message: String? = null) : Exception(message)
