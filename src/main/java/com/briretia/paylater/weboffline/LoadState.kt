package com.briretia.paylater.weboffline

/** Where the offline package of a page stands: being updated, done, or its update failed. */
enum class LoadState {
    Update,
    Done,
    Failed
}
