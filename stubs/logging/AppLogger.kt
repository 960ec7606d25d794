// Stand-in under the renamed package `logging` for the app's static logger facade `AppLogger`
// (Timber-style static calls, like Logger and Logger2 here). Members as the callers name them;
// each hands on to kotlin-logging (mu.KotlinLogging).
package logging

import mu.KotlinLogging

object AppLogger {
    private val logger = KotlinLogging.logger("AppLogger")

    /** Logs [t] at error level. */
    @JvmStatic
    fun logError(t: Throwable?) {
        logger.error(t) { t?.message ?: t.toString() }
    }

    /** Logs [t] with [message] at error level. */
    @JvmStatic
    fun logError(t: Throwable?, message: String) {
        logger.error(t) { message }
    }

    /** The logger itself (callers write `AppLogger.instance().log { }`). */
    @JvmStatic
    fun instance(): AppLogger = this

    /** Logs the message at info level. */
    fun log(message: () -> Any?) {
        logger.info(message)
    }
}
