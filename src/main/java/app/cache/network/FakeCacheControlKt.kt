/*
 * Parses max-age from the Fake-Cache-Control request header into MaxAge, or returns null.
 */
package app.cache.network

import okhttp3.Request

fun Request.parseMaxAge(): MaxAge? {
    val value = header("Fake-Cache-Control")
    // Example: "max-age=200, x" keeps only max-age=200, and a non-integer value gives null.
    val map = value?.split(',')
        ?.map(String::trim)
        ?.map { it.split("=", ignoreCase = true, limit = 2) }
        ?.filter { it.size == 2 && it[0].isNotEmpty() && it[1].isNotEmpty() }
        ?.associate { (key, value) -> key to value }
    val maxAge = map
        ?.get("max-age")
        ?.toIntOrNull()
    return maxAge?.let(::MaxAge)
}
