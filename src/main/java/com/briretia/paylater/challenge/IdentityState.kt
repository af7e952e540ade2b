package com.briretia.paylater.challenge

import event.Event

/** State of the ID-number / birth-date check: the verification's error or answered token, each given once. */
data class IdentityState(
    val isLoading: Boolean,
    val error: Event<Triple<Throwable?, String?, String?>>?,
    val response: Event<String?>?,
    val showError: Boolean,
)
