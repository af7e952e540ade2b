package com.briretia.paylater.weboffline

/** The offline packages the backend can list, one for each kind of offline page. */
val OFFLINE_PACKAGES = listOf("h5", "config", "contract", "common")

/** The package that serves pages of an offline type, or null when that type has none. */
fun offlinePackageNameOf(offlineType: String): String? = offlineType.takeIf { it in OFFLINE_PACKAGES }
