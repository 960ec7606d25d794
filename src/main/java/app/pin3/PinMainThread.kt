/*
 * Holds a package logger; PinViewModel logs pin text lengths through it.
 */
package app.pin3

import mu.KotlinLogging

internal object PinMainThread {
    val executor = KotlinLogging.logger { }
}
