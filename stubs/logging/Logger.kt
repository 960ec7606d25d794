// Stand-in under the renamed package `logging` for the app's static logger facade `Logger`
// (Timber-style static calls, like Logger2 here).
// Members as the callers name them; each hands on to kotlin-logging (mu.KotlinLogging). Add
// members as more callers come into the build.
package logging

import mu.KotlinLogging

object Logger {
    private val logger = KotlinLogging.logger("Logger")

    /** Debug line. */
    @JvmStatic
    fun d(message: String) {
        logger.debug { message }
    }

    /** Logs [t] at error level. */
    @JvmStatic
    fun error(t: Throwable?) {
        logger.error(t) { t?.message ?: t.toString() }
    }

    /** Logs [t] with [message] at error level. */
    @JvmStatic
    fun error(t: Throwable?, message: String) {
        logger.error(t) { message }
    }

    /** Warning line. */
    @JvmStatic
    fun warn(message: String) {
        logger.warn { message }
    }

    @JvmStatic
    fun warning(message: String) = warn(message)

    @JvmStatic
    fun debug(message: String) = d(message)

    /** Info line. */
    @JvmStatic
    fun notice(message: String) {
        logger.info { message }
    }

    /** Logs [t] with [message] at error level. */
    @JvmStatic
    fun log(t: Throwable?, message: String) {
        logger.error(t) { message }
    }

    /** Logs [t] with [message] at error level. */
    @JvmStatic
    fun logError(t: Throwable?, message: String) {
        logger.error(t) { message }
    }

    /** Logs [t] at error level. */
    @JvmStatic
    fun logThrowable(t: Throwable?) = error(t)

    /** Logs [t] at error level (a non-fatal the app reports). */
    @JvmStatic
    fun report(t: Throwable?) = error(t)

    /** Logs a failed operation's [t] at warning level. */
    @JvmStatic
    fun logFailure(t: Throwable?) {
        logger.warn(t) { t?.message ?: t.toString() }
    }
}
