/*
 * Cuts a route at its first '{' and first '?', then trims trailing slashes, so "home/{id}" gives
 * "home".
 */
package navigation2

fun String.normalizeRoute(): String {
    val head = substringBefore('{')
    val queryStart = head.indexOf('?')
    val noQuery = if (queryStart != -1) head.substring(0, queryStart) else head
    return noQuery.trimEnd('/')
}
