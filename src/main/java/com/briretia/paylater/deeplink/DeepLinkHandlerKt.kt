/*
 * Holds small helpers for deep-link handling: a main-thread coroutine scope used to run delayed
 * actions, and a list-to-ArrayList copier.
 */
package com.briretia.paylater.deeplink

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal val mainScope = CoroutineScope(Dispatchers.Main)
private val ioScope = CoroutineScope(Dispatchers.IO)


/**
 * Runs the action on the main thread after waiting delayMillis ms.
 */
fun mainScopeLaunchDelayed(delayMillis: Long, action: () -> Unit) {
    // The launched job is not returned, so callers cannot cancel a pending action.
    mainScope.launch {
        //延迟指定时间
        delay(delayMillis)
        action.invoke()
    }
}

/**
 * Returns a new ArrayList with the same elements in the same order; an empty list gives an empty
 * ArrayList.
 */
fun <T> List<T>.copyToArrayList(): ArrayList<T> {
    val arrayList = ArrayList<T>()
    this.forEach {
        arrayList.add(it)
    }
    return arrayList
}
