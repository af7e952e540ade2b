package com.briretia.thirdparty.network

import java.io.Serializable

/**
 * GBPay's answer to a card token request, as SdkImplRepo reads the body into it; the code reads
 * none of its fields.
 */
class GBPayTokenResponse : Serializable
