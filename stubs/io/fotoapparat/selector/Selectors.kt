// Stands in for Fotoapparat's selector combinator: the first selector that finds a value wins.
package io.fotoapparat.selector

fun <Input, Output> firstAvailable(vararg functions: Input.() -> Output?): Input.() -> Output? = {
    functions.asSequence().mapNotNull { it(this) }.firstOrNull()
}
