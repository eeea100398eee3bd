/*
 * An e that also accepts new values through setValue.
 */
package kotlinx.coroutines.w1

public interface c<T> : e<T> {
   public fun setValue(value: T)
}
