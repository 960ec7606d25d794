/*
 * Describes a source of device locations that reports results as sealed success or failure types
 * rather than throwing. currentLocation gives a single result and locationUpdates gives a stream.
 * The extension functions in LocationProviderKt reduce these result types to nullable values.
 */
package app.location2

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow

interface LocationProvider {

    /**
     * Defaults allow up to 10 seconds to resolve a fix and accept a location up to 30 seconds old.
     * Errors are returned as LocationFailure.
     */
    suspend fun currentLocation(
        priority: Priority,
        maxResolveDuration: Duration = 10.seconds,
        maxLocationAge: Duration = 30.seconds
    ): LocationResult2

    /**
     * On success the result wraps a Flow of locations. On failure it carries the throwable
     * instead.
     */
    suspend fun locationUpdates(
        priority: Priority,
        intervalInMillis: Long,
    ): LocationUpdatesResult

    sealed interface LocationUpdatesResult {
        /**
         * Two instances are equal when their Flow objects are equal under the Flow's own equals.
         */
        class LocationUpdates(val updates: Flow<Location2>) : LocationUpdatesResult {
            override fun equals(other: Any?): Boolean {
                if (other !is LocationUpdates) {
                    return false
                } else if (updates != other.updates) {
                    return false
                } else {
                    return true
                }
            }

            override fun hashCode(): Int {
                return updates.hashCode()
            }

            override fun toString(): String {
                return "LocationUpdates(updates=$updates)"
            }
        }

        /**
         * Carries the cause of the failure. Its toString prints the label OperationNotPossible,
         * not this class's name.
         */
        class LocationUpdatesFailure(val throwable: Throwable) : LocationUpdatesResult {
            override fun equals(other: Any?): Boolean {
                if (other !is LocationUpdatesFailure) {
                    return false
                } else if (throwable != other.throwable) {
                    return false
                } else {
                    return true
                }
            }

            override fun hashCode(): Int {
                return throwable.hashCode()
            }

            override fun toString(): String {
                return "OperationNotPossible(throwable=$throwable)"
            }
        }
    }

    sealed interface LocationResult2 {
        /**
         * The location is nullable, so a successful result can still carry no location. A null
         * location hashes to 0.
         */
        class LocationInformation(
            val location: Location2?
        ) : LocationResult2 {
            override fun equals(other: Any?): Boolean {
                if (other !is LocationInformation) {
                    return false
                }
                if (location != other.location) {
                    return false
                } else {
                    return true
                }
            }

            override fun hashCode(): Int {
                return location?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "LocationInformation(location=$location)"
            }
        }

        /**
         * Wraps the error for a failed single lookup. Equality and hashCode both follow the
         * throwable alone.
         */
        class LocationFailure(
            val throwable: Throwable
        ) : LocationResult2 {
            override fun equals(other: Any?): Boolean {
                if (other !is LocationFailure) {
                    return false
                }
                if (throwable != other.throwable) {
                    return false
                } else {
                    return true
                }
            }

            override fun hashCode(): Int {
                return throwable.hashCode()
            }

            override fun toString(): String {
                return "OperationNotPossible(throwable=$throwable)"
            }
        }
    }

    /**
     * Selects the accuracy or power trade-off requested from the provider.
     */
    enum class Priority {
        PRIORITY_HIGH_ACCURACY,
        PRIORITY_BALANCED_POWER_ACCURACY,
        PRIORITY_LOW_POWER,
        PRIORITY_PASSIVE,
    }
}
