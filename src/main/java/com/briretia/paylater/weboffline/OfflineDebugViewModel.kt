package com.briretia.paylater.weboffline

/**
 * The view model of the offline debug screen (OfflineDebugActivity, which the tree lacks);
 * nothing present calls a member of it.
 */
class OfflineDebugViewModel
