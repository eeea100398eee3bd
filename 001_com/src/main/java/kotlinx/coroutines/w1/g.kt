@file:JvmName("g")

package kotlinx.coroutines.w1

import kotlinx.coroutines.internal.z

/**
 * Compared by identity in h, so each marker must stay one instance.
 */
private val a: z = z("NONE")
private val b: z = z("PENDING")

// a null initial value is stored as the NULL marker
public fun <T> a(value: T): c<T> = f(value ?: kotlinx.coroutines.w1.i.c.a)

public fun b(): z = a

public fun c(): z = b
