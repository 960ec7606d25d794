/*
 * Holds a package logger; PinFragment logs each incoming UI model through it.
 */
package app.pin3

import mu.KotlinLogging

internal object PinExecutor {
    val executor = KotlinLogging.logger { }
}
