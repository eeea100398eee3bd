/*
 * Slot whose _state holds null, g's NONE or PENDING marker, or a waiting k, updated by
 * compare-and-set through the companion updater.
 */
package kotlinx.coroutines.w1

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.k

internal class h : kotlinx.coroutines.w1.i.b<f<*>>() {
   @JvmField
   @Volatile
   var _state: Any? = null

   // marks the slot as pending, or resumes a suspended waiter
   fun a() {
      // Loops until a compare-and-set wins; null or PENDING end it at once, NONE becomes PENDING,
      // and a waiter is swapped for NONE before it is resumed.
      while (true) {
         val state: Any = this._state ?: return
         if (state === c()) {
            return
         }

         if (state === b()) {
            if (a.compareAndSet(this, state, c())) {
               return
            }
         } else if (a.compareAndSet(this, state, b())) {
            (state as k<Unit>).resumeWith(Result.success(Unit))
            return
         }
      }
   }

   companion object {
      @JvmField
      val a: AtomicReferenceFieldUpdater<h, Any> =
    AtomicReferenceFieldUpdater.newUpdater(h::class.java, Any::class.java, "_state")
   }
}
