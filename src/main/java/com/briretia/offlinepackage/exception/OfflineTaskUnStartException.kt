/*
 * OfflineException subclass with an optional message and no other fields.
 */
package com.briretia.offlinepackage.exception

class OfflineTaskUnStartException(message: String? = null) : OfflineException(message)
