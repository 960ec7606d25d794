/*
 * Resolves each event name through the TrackableFactory and forwards to the result: a bare event
 * calls dispatch, an activity event calls trackOnActivity, parameters go to track; unknown names
 * yield null and are skipped.
 */
package app.tracking

import android.app.Activity

class FactoryTracker(private val trackableFactory: TrackableFactory) : Tracker {
    override fun trackEvent(name: String) {
        val trackable = trackableFactory.get(name)
        trackable?.dispatch()
    }

    override fun trackEventOnActivity(activity: Activity, name: String) {
        val trackable = trackableFactory.get(name)
        trackable?.trackOnActivity(activity)
    }

    override fun trackEventWithParameters(name: String, parameters: List<TrackingParameter>) {
        val trackable = trackableFactory.get(name)
        trackable?.track(parameters)
    }
}
