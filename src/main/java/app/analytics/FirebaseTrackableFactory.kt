/*
 * Creates event and screen Trackables that all share the FirebaseAnalytics instance this factory
 * was built with.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import app.tracking.Trackable

class FirebaseTrackableFactory(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    fun eventTrackable(event: String): Trackable {
        return FirebaseEventTrackable(
            event = event,
            firebaseAnalytics = firebaseAnalytics
        )
    }

    fun screenTrackable(screenName: String): Trackable {
        return FirebaseScreenTrackable(
            screenName = screenName,
            firebaseAnalytics = firebaseAnalytics
        )
    }
}
