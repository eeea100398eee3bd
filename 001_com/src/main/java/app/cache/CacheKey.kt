package app.cache

/** A key made of two numbers and a flag; equal parts give equal keys. */
data class CacheKey(val first: Int, val second: Int, val third: Boolean) {
    companion object {
        @JvmStatic
        fun of(first: Int, second: Int, third: Boolean): CacheKey = CacheKey(first, second, third)
    }
}
