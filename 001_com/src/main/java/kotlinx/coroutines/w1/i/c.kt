package kotlinx.coroutines.w1.i

import kotlinx.coroutines.internal.z

/**
 * Holds the NULL marker shared by f and g.
 */
public object c {
   // stands in for a null value
   @JvmField
   public val a: z = z("NULL")
}
