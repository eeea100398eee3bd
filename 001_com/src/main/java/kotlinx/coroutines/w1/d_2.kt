/*
 * Wrapper e that holds another e and an optional b1.
 */
package kotlinx.coroutines.w1

import kotlinx.coroutines.b1

internal class d_2<T>(private val b: e<T>, private val a: b1?) :
   e<T> {
}
