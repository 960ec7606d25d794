package app.search

import app.logging.Logger2
import app.logging.LoggerFactory

private val lazyTask: Logger2 = LoggerFactory.create { }

fun getLazyTask(): Logger2 = lazyTask

/** Two-character queries must be all digits; otherwise at least three characters are needed. */
fun String?.isNumericQuery(): Boolean {
    if (isNullOrEmpty()) return false
    // "42" is true, "4a" false, "abc" true; one character is always false.
    return if (length == 2) {
        all { it.isDigit() }
    } else {
        length >= 3
    }
}
