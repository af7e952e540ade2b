// Stands in for Fotoapparat's loggers: where the camera writes what it does.
package io.fotoapparat.log

import android.content.Context
import android.util.Log
import java.io.File

fun interface Logger {
    fun log(message: String)
}

fun logcat() = Logger { Log.d("Fotoapparat", it) }

fun fileLogger(context: Context) = Logger { File(context.filesDir, "fotoapparat.log").appendText(it + "\n") }

fun loggers(vararg loggers: Logger) = Logger { message -> loggers.forEach { it.log(message) } }
