/*
 * Exposes a c as a plain e through the one-argument a.
 */
@file:JvmName("a")

package kotlinx.coroutines.w1

public fun <T> c<T>.a(): e<T> = a(this)
