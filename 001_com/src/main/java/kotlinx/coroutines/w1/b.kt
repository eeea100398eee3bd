/*
 * Builds a d_2 around the given c with a null b1.
 */
@file:JvmName("b")

package kotlinx.coroutines.w1

internal fun <T> a(flow: c<T>): e<T> = d_2(flow, null)
