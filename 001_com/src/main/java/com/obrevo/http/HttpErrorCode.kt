/*
 * Library-side error codes in the -1100 range, kept apart from HTTP status codes and server codes.
 */
package com.obrevo.http

object HttpErrorCode {

    //-11xx为http库返回的错误值
    const val CODE_RESULT_BEAN_ISNULL = -1100
    const val CODE_RESULT_STRING_ISNULL = -1101
    const val CODE_ONSUCCESS_HAS_ERROR = -1102
    const val CODE_HTTP_REQUEST_FAIL = -1103
    const val CODE_HTTP_TIMEOUT = -1104
}
