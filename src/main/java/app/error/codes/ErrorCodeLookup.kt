/*
 * Returns the first ErrorCode in declaration order whose codes contain code, else null.
 */
package app.error.codes

fun findByCode(code: Int): ErrorCode? = ErrorCode.values()
    .firstOrNull { it.codes.contains(code) }
