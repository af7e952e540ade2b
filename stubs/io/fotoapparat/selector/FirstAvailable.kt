// Stands in for Fotoapparat's firstAvailable selector as Kotlin code imports it.
package io.fotoapparat.selector

fun <Input, Output> firstAvailable(vararg functions: Input.() -> Output?): Input.() -> Output? = {
    functions.asSequence().mapNotNull { it(this) }.firstOrNull()
}
