/*
 * Empty generic interface extended by c and implemented by d_2.
 */
package kotlinx.coroutines.w1

public interface e<T> {
}
