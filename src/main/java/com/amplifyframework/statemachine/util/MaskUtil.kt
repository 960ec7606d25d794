/*
 * Masks a string to its first four characters plus "***" (four or fewer characters, or null, gives
 * just "***"), and masks the values of listed map keys the same way.
 */
package com.amplifyframework.statemachine.util

fun String?.mask(): String {
    return if (this != null && this.length > 4) {
        "${this.slice(0 until 4)}***"
    } else {
        "***"
    }
}

fun Map<String, String>.mask(vararg keys: String): Map<String, String> {
    return this.mapValues { if (it.key in keys) it.value.mask() else it.value }
}
