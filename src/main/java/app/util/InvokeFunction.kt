/*
 * Adapts a no-argument lambda to java.util.function.Function, ignoring the input.
 */
package app.util

import java.util.function.Function

class InvokeFunction<T, R>(private val action: () -> R) : Function<T, R> {
    override fun apply(t: T): R = action()
}
