package com.briretia.paylater.moudle.kyc.task

import java.io.Serializable

/** What a KYC web-view page of the flow carries besides its module; no page sets any yet. */
class WebOfflinePageExtra : Serializable
