/*
 * Appends a map's entries to a URL after '?' as '&'-joined pairs; a null map returns the URL
 * unchanged.
 */
package app.http

object UrlBuilder {
    fun buildUrl(url: String, map: Map<String, String>?): String {
        val stringBuilder: StringBuilder = StringBuilder()
        stringBuilder.append("$url?")
        var Url = url
        if (map != null) {
            for ((key, value) in map.entries) {
                // Pairs go in verbatim: "u" with {a=1, b=2} gives "u?a=1&b=2&" before trimming.
                stringBuilder.append("$key=$value&")
            }
            // drop the trailing '&' (or the '?' when the map is empty)
            Url = stringBuilder.toString().substring(0, stringBuilder.toString().length - 1)
        }
        return Url
    }
}
