/*
 * Provider functions, reached through the companion, that build the analytics chain in order. A
 * FirebaseAnalytics instance comes from the Application, a FirebaseTrackableFactory wraps it, and
 * a TrackableRegistry takes the Application and that factory. A Tracker is then built over the
 * registry. The interface itself declares no members of its own.
 */
package mf

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import app.tracking.FactoryTracker
import app.tracking.LoggingTracker
import app.tracking.TrackableRegistry
import app.tracking.Tracker
import app.analytics.FirebaseTrackableFactory

interface AnalyticsModule {
    companion object AnalyticsProviders{
        /**
         * Initialize TrackableRegistry.
         */
        fun createTrackableFactory(application: Application, firebaseTrackableFactory: FirebaseTrackableFactory): TrackableRegistry{
            return TrackableRegistry(application, firebaseTrackableFactory)
        }
        /**
         * Initialize Firebase analytics.
         */
        fun createFirebaseAnalytics(application: Application): FirebaseAnalytics {
            return FirebaseAnalytics.getInstance(application)
        }
        /**
         * Create a FirebaseTrackableFactory.
         */
        fun createFirebaseTrackable(firebaseAnalytics: FirebaseAnalytics): FirebaseTrackableFactory{
            return FirebaseTrackableFactory(firebaseAnalytics = firebaseAnalytics)
        }

        /**
         * Create a Tracker.
         */
        fun createTracker(isAnalyticsEnabled: Boolean, trackableFactory: TrackableRegistry): Tracker{
            // Disabled analytics gives a LoggingTracker, otherwise a FactoryTracker; both receive
            // the same registry unchanged.
            return if(!isAnalyticsEnabled) LoggingTracker(trackableFactory)
            else FactoryTracker(trackableFactory)
        }
    }
}
