/*
 * Runs a suspend lambda at once in the calling thread, without dispatch. Each call brackets the
 * invocation with c and a on the completion's context. The completion is resumed with the result
 * when the lambda returns without suspending, or with the failure when it throws.
 */
@file:JvmName("b")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.x1

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.a
import kotlinx.coroutines.internal.c

public fun <T> (suspend () -> T).a(completion: Continuation<T>) {
   // The probed continuation is the one the lambda receives and the one resumed here, while the
   // context is read from the original completion.
   val actualCompletion: Continuation<T> = probeCoroutineCreated(completion)

   val result: Any? = try {
      val context = completion.context
      val oldValue: Any? = c(context, null)

      // The cast holds because a suspend lambda takes its continuation as an extra last parameter.
      try {
         (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
      } finally {
         // Runs in finally, so the value saved from c is handed back even when the lambda throws.
         a(context, oldValue)
      }
   } catch (e: Throwable) {
      actualCompletion.resumeWith(Result.failure(e))
      return
   }

   // A suspended lambda resumes actualCompletion itself later, so nothing is resumed here.
   if (result !== COROUTINE_SUSPENDED) {
      actualCompletion.resumeWith(Result.success(result as T))
   }
}

public fun <R, T> (suspend R.() -> T).b(receiver: R, completion: Continuation<T>) {
   val actualCompletion: Continuation<T> = probeCoroutineCreated(completion)

   val result: Any? = try {
      val context = completion.context
      val oldValue: Any? = c(context, null)

      try {
         (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
      } finally {
         a(context, oldValue)
      }
   } catch (e: Throwable) {
      actualCompletion.resumeWith(Result.failure(e))
      return
   }

   if (result !== COROUTINE_SUSPENDED) {
      actualCompletion.resumeWith(Result.success(result as T))
   }
}
