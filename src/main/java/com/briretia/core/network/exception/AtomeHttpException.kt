package com.briretia.core.network.exception

import com.briretia.core.network.data.ResponseMeta

/** An answer of the server whose code is not SUCCESS: its code, message and extra are in [meta]. */
class AtomeHttpException(val meta: ResponseMeta) : Exception(meta.msg)
