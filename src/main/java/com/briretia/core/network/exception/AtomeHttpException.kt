package com.briretia.core.network.exception

import com.briretia.core.network.data.ResponseMeta

/** A reply the server refused: [meta] holds its code and message. */
class AtomeHttpException(val meta: ResponseMeta) : Exception(meta.msg)
