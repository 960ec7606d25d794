package app.search

import mu.KLogger
import logging.LoggerFactory

private val lazyTask: KLogger = LoggerFactory.create { }

fun getLazyTask(): KLogger = lazyTask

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
