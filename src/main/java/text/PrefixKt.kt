/*
 * Prepends a prefix to a string unless it is already present.
 */
package text

fun String.ensurePrefix(prefix: String) = if (!startsWith(prefix)) "$prefix$this" else this
