package com.briretia.core.exception

/** A failure the app reports with its own code ("1" unparsable link, "2" login needed, ...), message and detail. */
class AtomeException(
    val errorCode: String?,
    val errorMessage: String?,
    val meta: Any?,
) : Exception(errorMessage)
