/*
 * Adds a plus sign for display, e.g. "447700900123" shows as "+447700900123".
 */
package app.payment3

fun String.toUIFormat() = "+$this"
