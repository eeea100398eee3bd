/*
 * Holds one state value that setValue replaces, then calls a() on each h slot so waiters see the
 * change. A sequence counter, odd while a notification pass runs, lets concurrent updates join
 * that pass rather than start their own.
 */
package kotlinx.coroutines.w1

internal class f<T>(initialState: Any) : kotlinx.coroutines.w1.i.a<h>(), c<T> {
   private var b: Int = 0
   @Volatile
   private var _state: Any = initialState

   /**
    * States compare with equals, so setting a value equal to the current one notifies nobody.
    */
   private fun b(expectedState: Any?, newState: Any): Boolean {
      this.a()

      var curSequence = 0
      var curSlots: Array<h?>? = null
      synchronized(this) {
         val curState: Any = this._state
         if (expectedState != null && curState != expectedState) {
            return false
         }

         if (curState == newState) {
            return true
         }

         this._state = newState
         curSequence = this.b
         // an odd sequence means another caller is already notifying the slots
         if ((curSequence and 1) != 0) {
            // Adding 2 keeps the counter odd but changed, telling the running pass to loop again.
            this.b = curSequence + 2
            return true
         }

         curSequence += 1
         this.b = curSequence
         curSlots = this.a()
      }

      while (true) {
         curSlots?.forEach { slot -> slot?.a() }

         synchronized(this) {
            val newSequence: Int = this.b
            // Example: a pass starts at 1 and a concurrent update makes it 3, so this check fails
            // once, slots are notified again, and the counter ends at 4.
            if (newSequence == curSequence) {
               this.b = curSequence + 1
               return true
            }

            curSlots = this.a()
            curSequence = newSequence
         }
      }
   }

   override fun setValue(value: T) {
      this.b(null, value ?: kotlinx.coroutines.w1.i.c.a)
   }
}
