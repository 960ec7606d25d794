/*
 * Reports a fixed screen name to Firebase Analytics for whatever Activity it is given. Instances
 * come from FirebaseTrackableFactory.
 */
package app.analytics

import android.app.Activity
import app.tracking.Trackable
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseScreenTrackable(
    private val screenName: String,
    private val firebaseAnalytics: FirebaseAnalytics
) : Trackable {
    override fun trackOnActivity(activity: Activity) {
        // The null argument means no screen class override is passed, so only the name is set.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }

    override fun toString(): String {
        return "FirebaseScreenTrackable{" +
                "screenName='" + screenName + '\'' +
                '}'
    }
}
