package com.briretia.offlinepackage

import java.io.Serializable

/**
 * One run of the offline work: the scene that started it ("splash", "main", or the package name
 * when a page checks its own package) and the package it brings up to date.
 */
data class OffLineMode(val scene: String, val packageName: String) : Serializable
