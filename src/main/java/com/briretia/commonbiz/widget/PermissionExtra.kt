package com.briretia.commonbiz.widget

/** What a permission request carries besides the permission's name (see LocationPermissionExtra, StoragePermissionExtra). */
interface PermissionExtra
