package com.briretia.commonbiz.widget

/**
 * Options for a storage permission request; the Flutter gallery plugin flag defaults to true.
 */
data class StoragePermissionExtra(val supportFlutterGalleryPlugin: Boolean = true) : PermissionExtra
