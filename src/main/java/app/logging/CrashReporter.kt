/*
 * Defines how crash reports and prioritised, tagged log messages are recorded.
 */
package app.logging

interface CrashReporter {
  fun recordException(throwable: Throwable)

  fun log(priority: Int, tag: String?, message: String?)
}
