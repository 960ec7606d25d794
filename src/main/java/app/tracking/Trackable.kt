/*
 * Event hooks a Trackable may implement; each defaults to doing nothing.
 */
package app.tracking

import android.app.Activity

interface Trackable {
    fun track(parameters: List<TrackingParameter>) {}
    fun trackOnActivity(activity: Activity) {}
    fun dispatch() {}
}
