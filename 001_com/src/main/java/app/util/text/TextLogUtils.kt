/*
 * Helpers that join and lower-case strings, store two values in a map under CacheKey keys, and
 * write log lines. Each logging helper appends its text to a builder the caller passes in and logs
 * the whole builder, so any earlier contents come first.
 */
package app.util.text

import android.util.Log
import app.cache.CacheKey
import com.obrevo.utils.WLCGCommonUtils
import com.obrevo.utils.log.WLLog
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Intrinsics

object TextLogUtils {
    @JvmStatic
    fun concat(left: String, right: String): String {
        val result = left + right
        return result
    }

    /**
     * Lower-cases [text] with the default locale. The message arguments are used
     * for the null checks of the text, the locale and the result.
     */
    @JvmStatic
    fun toLowerCase(text: String?, textMessage: String, localeMessage: String, resultMessage: String): String {
        // A null text fails this check before the locale is read, so the !! below never sees null.
        Intrinsics.checkNotNullExpressionValue(text, textMessage)
        val currentLocale = Locale.getDefault()
        Intrinsics.checkNotNullExpressionValue(currentLocale, localeMessage)
        // The result depends on the device locale, for example a Turkish default turns "I" into
        // dotless "ı".
        val lower = text!!.lowercase(currentLocale)
        Intrinsics.checkNotNullExpressionValue(lower, resultMessage)
        return lower
    }

    @JvmStatic
    fun appendAndGet(builder: StringBuilder, first: String, second: String): String {
        builder.append(first)
        builder.append(second)
        // The builder keeps what it held before, so a builder holding "a" with "b" and "c" returns
        // "abc" and still holds it.
        return builder.toString()
    }

    @JvmStatic
    fun builderOf(text: String): StringBuilder {
        val builder = StringBuilder()
        builder.append(text)
        return builder
    }

    @JvmStatic
    fun putKeyedPair(
        first: Int,
        second: Int,
        third: Boolean,
        store: MutableMap<Any, Any?>,
        firstValue: Any?,
        fourth: Int,
        fifth: Int,
        sixth: Boolean,
        secondValue: Any?,
    ) {
        // If both triples give equal keys, secondValue replaces firstValue.
        store[CacheKey.of(first, second, third)] = firstValue
        store[CacheKey.of(fourth, fifth, sixth)] = secondValue
    }

    @JvmStatic
    fun logElapsedTime(startTime: Long, builder: StringBuilder, prefix: String, tag: String) {
        // A start of 1000 read at 1250 logs "250" followed by prefix.
        val elapsed = System.currentTimeMillis() - startTime
        builder.append(elapsed)
        builder.append(prefix)
        Log.v(tag, builder.toString())
    }

    @JvmStatic
    fun logFileError(file: File, builder: StringBuilder, message: String, tag: String) {
        // The absolute path comes before the message.
        builder.append(file.absolutePath)
        builder.append(message)
        Log.e(tag, builder.toString())
    }

    @JvmStatic
    fun logStackTrace(error: Throwable, builder: StringBuilder, tag: String) {
        val stack = WLCGCommonUtils.getStackFromException(error)
        builder.append(stack)
        // This line goes through WLLog, not android.util.Log.
        WLLog.e(tag, builder.toString())
    }
}
