package com.briretia.paylater.datacollect.api

/** What a location request asks for: a fix no older than [maxAgeMillis] (0: any), from the precise provider when [highAccuracy]. */
data class LocationRequire(val maxAgeMillis: Long, val highAccuracy: Boolean)
