/*
 * Starts a coroutine or continuation by intercepting it and passing a Unit success to b. Any
 * exception thrown while doing so goes to a completion and is then rethrown.
 */
@file:JvmName("a")

package kotlinx.coroutines.x1

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.b

// resumes the completion with the failure and rethrows it
private fun a(completion: Continuation<*>, e: Throwable) {
   completion.resumeWith(Result.failure(e))
   throw e
}

/**
 * Errors go to fatalCompletion, not to the continuation being started.
 */
public fun Continuation<Unit>.b(fatalCompletion: Continuation<*>) {
   try {
      intercepted().b(Result.success(Unit))
   } catch (e: Throwable) {
      a(fatalCompletion, e)
   }
}

public fun <T> (suspend () -> T).c(completion: Continuation<T>) {
   try {
      createCoroutineUnintercepted(completion).intercepted().b(Result.success(Unit))
   } catch (e: Throwable) {
      a(completion, e)
   }
}

/**
 * Like c but with a receiver, and it passes onCancellation on to b.
 */
public fun <R, T> (suspend R.() -> T).d(
   receiver: R,
   completion: Continuation<T>,
   onCancellation: ((Throwable) -> Unit)? = null
) {
   try {
      createCoroutineUnintercepted(receiver, completion).intercepted().b(Result.success(Unit), onCancellation)
   } catch (e: Throwable) {
      a(completion, e)
   }
}
