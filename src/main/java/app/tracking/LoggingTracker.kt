/*
 * Mirrors FactoryTracker's lookups but only hands the found Trackable, with the activity or
 * parameters, to Logger2.debug; no Trackable method is ever called.
 */
package app.tracking

import android.app.Activity
import logging.Logger2

class LoggingTracker(private val trackableFactory: TrackableFactory) : Tracker {
    override fun trackEvent(name: String) {
        Logger2.debug("Would have tracked: %s", trackableFactory.get(name))
    }

    override fun trackEventOnActivity(activity: Activity, name: String) {
        Logger2.debug("Would have tracked: %s on activity %s", trackableFactory.get(name), activity)
    }

    override fun trackEventWithParameters(name: String, parameters: List<TrackingParameter>) {
        // joinToString with no arguments separates the parameters with a comma and a space.
        Logger2.debug(
            "Would have tracked: %s with parameters %s",
            trackableFactory.get(name),
            parameters.joinToString()
        )
    }
}
