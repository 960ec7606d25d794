// Stand-in under the renamed package `logging` for the app's static logger facade (Timber-style
// static calls, timber.log.Timber-like). Members as the callers name them; each
// hands on to kotlin-logging (mu.KotlinLogging). Add members as more callers come into the build.
package logging

import mu.KotlinLogging

object Logger2 {
    private val logger = KotlinLogging.logger("Logger2")

    /** Debug line; [message] is a String.format pattern when [args] are given. */
    @JvmStatic
    fun debug(message: String, vararg args: Any?) {
        logger.debug { if (args.isEmpty()) message else message.format(*args) }
    }

    /** Logs [t] at error level. */
    @JvmStatic
    fun e(t: Throwable) {
        logger.error(t) { t.message ?: t.toString() }
    }
    /** Debug line (Timber-style d); [message] is a String.format pattern when [args] are given. */
    @JvmStatic
    fun d(message: String, vararg args: Any?) {
        logger.debug { if (args.isEmpty()) message else message.format(*args) }
    }

    /** Error line; [message] is a String.format pattern when [args] are given. */
    @JvmStatic
    fun error(message: String, vararg args: Any?) {
        logger.error { if (args.isEmpty()) message else message.format(*args) }
    }

    /** Error line with its cause (Timber.e(t, message)). */
    @JvmStatic
    fun error(t: Throwable, message: String, vararg args: Any?) {
        logger.error(t) { if (args.isEmpty()) message else message.format(*args) }
    }

    /** Warning line; [message] is a String.format pattern when [args] are given. */
    @JvmStatic
    fun warn(message: String, vararg args: Any?) {
        logger.warn { if (args.isEmpty()) message else message.format(*args) }
    }

    /** Line at an android.util.Log [priority] (VERBOSE..ASSERT), as Timber.log. */
    @JvmStatic
    fun log(priority: Int, message: String?, vararg args: Any?) {
        val text = if (message == null) "" else if (args.isEmpty()) message else message.format(*args)
        when {
            priority >= 6 -> logger.error { text }
            priority == 5 -> logger.warn { text }
            priority == 4 -> logger.info { text }
            priority == 3 -> logger.debug { text }
            else -> logger.trace { text }
        }
    }

    /** Info line with a throwable (Timber-style i(t, message, args)). */
    @JvmStatic
    fun i(t: Throwable, message: String, vararg args: Any?) {
        logger.info(t) { if (args.isEmpty()) message else message.format(*args) }
    }

    /** Logs [t] at error level. */
    @JvmStatic
    fun exception(t: Throwable) = e(t)

    /** Logs [t] at error level. */
    @JvmStatic
    fun logException(t: Throwable) = e(t)

    /** Logs [t] at error level. */
    @JvmStatic
    fun logError(t: Throwable) = e(t)

    /** Logs [t] with [message] at info level. */
    @JvmStatic
    fun logInfo(t: Throwable, message: String) {
        logger.info(t) { message }
    }
}
