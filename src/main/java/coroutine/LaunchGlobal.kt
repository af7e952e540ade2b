package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [block] in the app-wide scope, outliving the screen that started it. */
@OptIn(DelicateCoroutinesApi::class)
fun launchGlobal(block: suspend CoroutineScope.() -> Unit): Job = GlobalScope.launch(block = block)
