/*
 * Wraps a network failure as an Exception; only the message-plus-cause constructor records the
 * cause in realException, and the other two leave it null.
 */
package com.brimemex.zennorio.client_core.net

class CGHttpException : Exception {
    var realException: Throwable? = null
        private set

    constructor(message: String?) : super(message)
    constructor(exception: Exception) : super(exception)
    constructor(message: String?, realThrowable: Exception) : super(message, realThrowable) {
        realException = realThrowable
    }
}
