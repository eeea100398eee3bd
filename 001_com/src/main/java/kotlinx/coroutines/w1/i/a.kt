/*
 * Base that keeps a nullable array of slots and returns it from a().
 */
package kotlinx.coroutines.w1.i

public abstract class a<S : b<*>> {
   private var a: Array<S?>? = null

   protected fun a(): Array<S?>? {
      return this.a
   }
}
