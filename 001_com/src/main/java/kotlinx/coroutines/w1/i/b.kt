/*
 * Empty base for slots, typed by their owner, as h uses it with f.
 */
package kotlinx.coroutines.w1.i

public abstract class b<F> {
}
