/*
 * Entry points for recording a named event, optionally with an activity or parameters.
 */
package app.tracking

import android.app.Activity

interface Tracker {
    fun trackEvent(name: String)
    fun trackEventOnActivity(activity: Activity, name: String)
    fun trackEventWithParameters(name: String, parameters: List<TrackingParameter>)
}
