package com.briretia.paylater.deeplink

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal val mainScope = CoroutineScope(Dispatchers.Main)
private val ioScope = CoroutineScope(Dispatchers.IO)


/**
 * Runs the action on the main thread after a fixed 1000 ms wait.
 */
fun mainScopeLaunchDelayed(delayMillis: Long, acton: () -> Unit) {
    mainScope.launch {
        //延迟一秒
        delay(1000L)
        acton.invoke()
    }
}

/**
 * Returns a new mutable list in the same order.
 */
fun <T> List<T>.copyToArrayList(): ArrayList<T> {
    val arrayList = ArrayList<T>()
    this.forEach {
        arrayList.add(it)
    }
    return arrayList
}
