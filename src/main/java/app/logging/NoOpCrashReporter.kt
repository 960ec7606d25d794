package app.logging

/**
 * Nothing is reported; log also ignores priority.
 */
internal class NoOpCrashReporter : CrashReporter {
  override fun recordException(throwable: Throwable) {
    jv.a_2.d(throwable, "Would have tracked throwable.")
  }

  override fun log(priority: Int, tag: String?, message: String?) {
    jv.a_2.d("Would have logged tag=%s, with message=%s", tag, message)
  }
}
