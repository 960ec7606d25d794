/*
 * Sends nothing to a crash service and only writes each call to Timber at debug level.
 */
package app.logging

import timber.log.Timber

internal class NoOpCrashReporter : CrashReporter {
  override fun recordException(throwable: Throwable) {
    Timber.d(throwable, "Would have tracked throwable.")
  }

  override fun log(priority: Int, tag: String?, message: String?) {
    // The priority is ignored here as well.
    Timber.d("Would have logged tag=%s, with message=%s", tag, message)
  }
}
