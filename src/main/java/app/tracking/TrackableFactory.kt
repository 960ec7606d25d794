/*
 * Maps an event key to its Trackable; callers skip null results.
 */
package app.tracking

interface TrackableFactory {
    fun get(key: String): Trackable?
}
