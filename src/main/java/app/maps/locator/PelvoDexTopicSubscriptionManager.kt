/*
 * Subscribes to one vehicle stream per topic and merges what they deliver into a single collection
 * of vehicles keyed by trip id. setTopics records the wanted topics, cancels jobs for topics no
 * longer wanted and launches a collecting job for each new topic. Each job writes into the shared
 * map and re-emits the whole map as a list on vehicles. Entries are only added or replaced, so
 * vehicles delivered by a removed topic stay in the list.
 */
package app.maps.locator

import app.taltabex.domain.VehicleRepository
import app.norretor.model.Vehicle
import app.trip.model.Trip.UniqueTripId
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onCompletion

class PelvoDexTopicSubscriptionManager(
    private val pelvoDexService: VehicleRepository,
    scope: CoroutineScope
) {
    private val _topics = MutableStateFlow<Set<String>>(emptySet())
    private val topicJobs = mutableMapOf<String, Job>()
    private val vehiclesByKey = mutableMapOf<UniqueTripId, Vehicle>()
    /**
     * A replay of 1 lets a new collector of vehicles get the latest merged list at once.
     */
    private val vehiclesFlow = MutableSharedFlow<List<Vehicle>>(1)
    /**
     * Its supervisor is a child of the given scope's job, so cancelling that scope stops every
     * topic job, while one failing topic does not cancel the others.
     */
    private val scope = CoroutineScope(
        scope.coroutineContext +
            SupervisorJob(scope.coroutineContext.job) +
            ExceptionHandler()
    )

    val vehicles: SharedFlow<List<Vehicle>> = vehiclesFlow

    suspend fun emitVehicles() {
        vehiclesFlow.emit(vehiclesByKey.values.toList())
    }

    fun setTopics(topics: Set<String>) {
        _topics.value = topics
        updateSubscriptions(topics)
    }

    private fun updateSubscriptions(topics: Set<String>) {
        // Cancels each job whose topic is absent from the new set and drops it from the map in the
        // same pass.
        topicJobs.entries.removeAll { (topic, job) ->
            if (topic !in topics) {
                job.cancel("Topic removed: $topic")
                true
            } else {
                false
            }
        }

        // Create new coroutines for new topics
        topics.forEach { topic ->
            if (!topicJobs.containsKey(topic)) {
                // Launches only for topics that have no job yet, so calling setTopics again with
                // the same topic starts no second subscription.
                val job = scope.launch(CoroutineName("topic subscription: $topic")) {
                    pelvoDexService.observeVehiclesByTopic(topic)
                        .onCompletion { e ->
                            logger.debug {
                                describeCompletion(topic, e)
                            }
                        }
                        .collect { vehiclesByTopic ->
                            // Ensure that the topic was not removed right before we got the value
                            if (_topics.value.contains(topic)) {
                                addVehicles(vehiclesByTopic, topic)
                            }
                        }
                }
                topicJobs[topic] = job
            }
        }
    }

    private fun describeCompletion(
        topic: String,
        e: Throwable?
    ): String? {
        // For example, a job cancelled because its topic was removed yields "Vehicle subscription
        // for topic T completed because it was cancelled".
        return "Vehicle subscription for topic $topic completed ${if (e !== null) {
            if (e is CancellationException) {
                "because it was cancelled"
            } else {
                "with exception: $e"
            }
        } else {
            "successfully"
        }}"
    }

    /**
     * A vehicle whose trip id is already stored replaces the stored one, whichever topic delivered
     * it.
     */
    private suspend fun addVehicles(newVehicles: List<Vehicle>, topic: String) {
        newVehicles.forEach { newVehicle ->
            vehiclesByKey[newVehicle.tripId] = newVehicle
        }
        emitVehicles()
    }

    /**
     * Registered under the CoroutineExceptionHandler key, so uncaught failures of the topic jobs
     * are logged here.
     */
    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.error(exception) { "Caught an exception in coroutineContext: $context" }
        }
    }
}
