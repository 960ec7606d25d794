/*
 * Bridges SLF4J to Android logcat. getLogger creates a LogcatLogger whose level checks ask
 * Log.isLoggable about its tag. Its LegacyAbstractLogger base passes each enabled call to
 * handleNormalizedLoggingCall, which formats and prints it.
 */
package app.logging

import android.util.Log
import org.slf4j.ILoggerFactory
import org.slf4j.Marker
import org.slf4j.event.Level
import org.slf4j.helpers.LegacyAbstractLogger
import org.slf4j.helpers.MessageFormatter

/**
 * The app's SLF4J logger factory (registered by app.logging2.LoggingServiceProvider): each logger
 * writes to android.util.Log under its name, at the levels Log.isLoggable lets through for it.
 */
class AppLoggerFactory : ILoggerFactory {
    /**
     * There is no caching, so each call returns a new logger object.
     */
    override fun getLogger(name: String): org.slf4j.Logger = LogcatLogger(name)

    private class LogcatLogger(private val tag: String) : LegacyAbstractLogger() {
        override fun getName(): String = tag
        // By default Log.isLoggable allows INFO and above unless a system property sets the tag's
        // level, so trace and debug stay off.
        override fun isTraceEnabled() = Log.isLoggable(tag, Log.VERBOSE)
        override fun isDebugEnabled() = Log.isLoggable(tag, Log.DEBUG)
        override fun isInfoEnabled() = Log.isLoggable(tag, Log.INFO)
        override fun isWarnEnabled() = Log.isLoggable(tag, Log.WARN)
        override fun isErrorEnabled() = Log.isLoggable(tag, Log.ERROR)
        override fun getFullyQualifiedCallerName(): String? = null

        override fun handleNormalizedLoggingCall(level: Level, marker: Marker?, messagePattern: String?, arguments: Array<out Any?>?, throwable: Throwable?) {
            val priority = when (level) {
                Level.TRACE -> Log.VERBOSE
                Level.DEBUG -> Log.DEBUG
                Level.INFO -> Log.INFO
                Level.WARN -> Log.WARN
                Level.ERROR -> Log.ERROR
            }
            // Fills each {} with the next argument. For example, "stop {} at {}" with ["A", 3]
            // gives "stop A at 3".
            val message = MessageFormatter.basicArrayFormat(messagePattern, arguments)
            // The stack trace goes on a new line within the same logcat entry.
            Log.println(priority, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
        }
    }
}
