/*
 * Fans each Trackable call out to a fixed, non-empty list of Trackables, in the order given to the
 * constructor, so several trackers can act on one event.
 */
package app.tracking

import android.app.Activity

class CompoundTrackable(vararg trackables: Trackable) : Trackable {

    private val trackables: List<Trackable>

    init {
        if (trackables.isEmpty()) {
            throw IllegalArgumentException("Must have at least one trackable")
        }
        // toList copies the vararg array, so an empty call fails at construction, before any
        // tracking.
        this.trackables = trackables.toList()
    }

    override fun track(parameters: List<TrackingParameter>) {
        trackables.forEach {
            it.track(parameters)
        }
    }

    override fun trackOnActivity(activity: Activity) {
        trackables.forEach {
            it.trackOnActivity(activity)
        }
    }

    override fun dispatch() {
        trackables.forEach {
            it.dispatch()
        }
    }

    override fun toString(): String {
        return "CompoundTrackable{ trackCommands: ${trackables.joinToString(",")}}"
    }
}
