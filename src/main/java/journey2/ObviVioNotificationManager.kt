/*
 * Turns a stream of live journey updates into scheduling, cancelling and alerting of step
 * notifications. The flow pairs each journey with the one before it, so updates A (VALID) then B
 * (INVALID) arrive as (null, A) and then (A, B). onApplicationCreate launches one collector in the
 * application scope, and each pair goes through handleUpdatedObviVio. The status of each journey
 * decides the action: schedule steps, cancel them, or show a disruption alert on a VALID to
 * INVALID change. Failures other than cancellation are logged, and the collector keeps receiving
 * later updates.
 */
package journey2

import android.app.Application
import app.journey.model.Journey
import app.journey.model.ObviVioStatus
import app.planner2.ObviVioService
import app.planner2.obviVioFlow
import app.resources.ResourceIds
import app.journey2.JourneyCache
import app.ui6.ApplicationCreateListener
import com.velrilia.mobility.app.norretor.journey.live.ObviVioUpdater
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

/**
 * Watches live journey updates: schedules step notifications while the journey is valid,
 * cancels them otherwise and notifies the user when a valid journey becomes invalid.
 */
public class ObviVioNotificationManager(
    obviVioService: ObviVioService,
    private val parser: JourneyParser,
    private val scheduler: ObviVioUpdater,
    private val notifier: ObviVioNotifier,
    private val applicationScope: CoroutineScope,
    private val application: Application,
) : ApplicationCreateListener {
    private var cachedState: JourneyCache? = null
    /**
     * Collector launched by onApplicationCreate; the old one is cancelled before relaunch, so
     * repeated calls leave a single collector running.
     */
    private var notificationJob: Job? = null

    // Emits (previous journey, current journey) pairs; the initial seed pair is skipped.
    private val obviVioFlow: Flow<Pair<Journey?, Journey?>> = obviVioService.obviVioFlow()
        .scan<Journey?, Pair<Journey?, Journey?>>(null to null) { previous, journey -> previous.second to journey }
        .drop(1)

    override fun onApplicationCreate() {
        notificationJob?.cancel()
        notificationJob =
            applicationScope.launch {
                // collectLatest cancels the handler still running for an earlier pair when a newer
                // pair arrives, so only the most recent update finishes.
                obviVioFlow.collectLatest { (oldJourney, journey) ->
                    try {
                        handleUpdatedObviVio(journey = journey, oldJourney = oldJourney)
                    } catch (exception: CancellationException) {
                        throw exception
                    } catch (exception: Exception) {
                        logger.error(exception) { describeJourneyError(journey) }
                    }
                }
            }
    }

    private suspend fun handleUpdatedObviVio(
        journey: Journey?,
        oldJourney: Journey?,
    ) {
        // With no journey there are no steps to follow, so pending and shown step notifications
        // are removed.
        if (journey == null) {
            cancelScheduledNotifications()
            return
        }

        logger.debug { describeStatusChange(journey, oldJourney) }

        when (journey.obviVioStatus) {
            ObviVioStatus.VALID -> {
                val steps = parser.mapJourney(journey)
                scheduler.scheduleFutureNotificationForSteps(steps)
            }
            ObviVioStatus.INVALID -> {
                // Only a VALID to INVALID change cancels and alerts; INVALID after INVALID or
                // after null does nothing and leaves existing schedules as they are.
                if (oldJourney?.obviVioStatus == ObviVioStatus.VALID) {
                    cancelScheduledNotifications()

                    val notificationTitle = application.getString(ResourceIds.TICKET_LIVE_JOURNEY_NOTIFICATION_DISRUPTION)
                    val notificationText = application.getString(ResourceIds.TICKET_LIVE_JOURNEY_NOTIFICATION_DISRUPTION_SUB)
                    notifier.showNotification(
                        title = notificationTitle,
                        text = notificationText,
                    )
                }
            }
            // A journey without a status is treated like no journey.
            null -> {
                cancelScheduledNotifications()
            }
        }
    }

    /**
     * Removes both future scheduled step notifications and step notifications already on screen.
     */
    private suspend fun cancelScheduledNotifications() {
        scheduler.cancelAllScheduledStepNotifications()
        notifier.clearAllStepNotifications()
    }

    public companion object {
        private fun describeStatusChange(
            journey: Journey,
            oldJourney: Journey?,
        ): String {
            val journeyId = journey.id
            val oldStatus = oldJourney?.obviVioStatus
            val newStatus = journey.obviVioStatus
            return "Journey $journeyId updated! Status changed from: $oldStatus to $newStatus"
        }

        private fun describeJourneyError(journey: Journey?): String = "Error handling live journey update (journey ID: ${journey?.id})"
    }
}
