/*
 * Sends recorded exceptions and log messages on to Firebase Crashlytics.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseCrashReporter(private val crashlytics: FirebaseCrashlytics) : CrashReporter {

  override fun recordException(throwable: Throwable) {
    crashlytics.recordException(throwable)
  }

  override fun log(priority: Int, tag: String?, message: String?) {
    // The priority is dropped and Kotlin prints a null tag or message as "null", so a call with no
    // tag gives "null: message".
    crashlytics.log("$tag: $message")
  }
}
