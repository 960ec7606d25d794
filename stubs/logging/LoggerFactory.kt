// Stand-in under the renamed package `logging` for kotlin-logging's mu.KotlinLogging as the app
// names it (LoggerFactory.logger {} / of {} / create {} / createLogger {} / create("name")): each
// hands on to the library, so the loggers are mu.KLogger.
package logging

import mu.KLogger
import mu.KotlinLogging

object LoggerFactory {
    /** KotlinLogging.logger {}: named after the class that declares the lambda. */
    fun logger(func: () -> Unit): KLogger = KotlinLogging.logger(func)

    fun of(func: () -> Unit): KLogger = KotlinLogging.logger(func)

    fun create(func: () -> Unit): KLogger = KotlinLogging.logger(func)

    fun createLogger(func: () -> Unit): KLogger = KotlinLogging.logger(func)

    /** KotlinLogging.logger(name). */
    fun create(name: String): KLogger = KotlinLogging.logger(name)
}
