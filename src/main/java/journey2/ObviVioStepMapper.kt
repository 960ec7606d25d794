/*
 * Turns a Journey into an ordered list of live-journey steps, leg by leg, and logs the result.
 * mapJourney walks the legs in order and hands each leg and the one after it to stepsForLeg, which
 * picks a builder by the leg's mode kind. Each builder fills titles and descriptions from string
 * resources with one locale-bound time formatter, and derives each step's time from the leg's
 * departure or arrival and a fixed window.
 */
package journey2

import android.app.Application
import app.datetime.createTimeFormatter
import app.datetime.minusDuration
import app.journey.details.formatDurationText
import app.ext.currentLocale
import app.journey.model.Journey
import app.journey.JourneyLeg
import app.resources.ResourceIds
import app.transit4.EnrichedTransitMode.ModeKind
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class ObviVioStepMapper(
        private val application: Application
) : JourneyParser {

    /**
     * Built once from the application's locale and the system default zone at construction, so
     * this instance does not see a later change of either.
     */
    private val timeFormatter: DateTimeFormatter = createTimeFormatter(application.currentLocale(), ZoneId.systemDefault())

    enum class StepType(val id: String) {
        PICKUP("pickup"),
        DROPOFF("dropoff"),
        ACTION("action")
    }

    companion object {
        /**
         * Pickup steps use a 2-minute window; drop-off steps use 2 minutes plus 10 seconds, which
         * is 130 seconds.
         */
        val PICKUP_WINDOW: Duration = 2.minutes
        val DROPOFF_WINDOW: Duration = PICKUP_WINDOW + 10.seconds
    }

    override fun mapJourney(journey: Journey): ObviVioSteps {
        // Each leg gets the following leg as context, and the last leg gets null; the per-leg
        // lists are flattened in leg order.
        val steps = journey.legs.mapIndexed { i, leg ->
            stepsForLeg("live_journey_${journey.id}", leg, journey.legs.getOrNull(i + 1))
        }.flatten()
        return ObviVioSteps(journey.id, steps).also {
            // These lambdas run only when debug logging is enabled, so the step text is built only
            // then.
            appLogger.debug { parsedStepsLabel() }
            appLogger.debug { describeSteps(it) }
        }
    }

    private fun parsedStepsLabel() = "Parsed steps:"

    private fun describeSteps(steps: ObviVioSteps) = steps.steps.joinToString("\n")

    // Spaces are replaced by dashes so the id stays a single token
    private fun stepId(currentLeg: JourneyLeg, prefix: String, stepType: StepType): String {
        // For example, prefix live_journey_42, a leg from Main St to Park and PICKUP give
        // live_journey_42_Main-St_Park_pickup; the dash replacement applies to the whole string.
        return "${prefix}_${currentLeg.from.name}_${currentLeg.to.name}_${stepType.id}".replace(' ', '-')
    }

    private fun Instant.asFormattedText(): String = timeFormatter.format(this)

    private fun stepsForLeg(stepIdPrefix: String, currentLeg: JourneyLeg, nextLeg: JourneyLeg?): List<ObviVioStep> {
        // The when has no else branch, so it must list every ModeKind; individual legs give one
        // step, and collective and on-demand legs give two each.
        return when (currentLeg.transitMode.mode) {
            ModeKind.INDIVIDUAL -> individualSteps(stepIdPrefix, currentLeg, nextLeg)
            ModeKind.COLLECTIVE -> collectiveSteps(stepIdPrefix, currentLeg)
            ModeKind.ONDEMAND -> ondemandSteps(stepIdPrefix, currentLeg)
        }
    }

    /**
     * The pickup title names the route, and its description names the departure time, the stop and
     * the trip head sign; the drop-off puts the arrival stop and time in its title and has an
     * empty description.
     */
    private fun collectiveSteps(stepIdPrefix: String, currentLeg: JourneyLeg): List<ObviVioStep> {
        return arrayOf(
                CollectiveStep(
                        stepId(currentLeg, stepIdPrefix, StepType.PICKUP),
                        application.getString(ResourceIds.live_journey_board_title, currentLeg.routeName.toString()),
                        application.getString(
                                ResourceIds.live_journey_collective_pickup_description,
                                currentLeg.departureTime.asFormattedText(),
                                currentLeg.from.stop?.name,
                                currentLeg.trip?.headSign
                        ),
                        currentLeg.departureTime.minusDuration(PICKUP_WINDOW)
                ),
                CollectiveStep(
                        stepId(currentLeg, stepIdPrefix, StepType.DROPOFF),
                        application.getString(
                                ResourceIds.live_journey_dropoff_title,
                                currentLeg.to.stop?.name,
                                currentLeg.arrivalTime.asFormattedText()
                        ),
                        "",
                        currentLeg.arrivalTime.minusDuration(DROPOFF_WINDOW)
                )
        ).asList()
    }

    /**
     * Builds one action step titled with the mode type and the leg's formatted duration. The
     * description announces the next leg only if it is on-demand or collective. On-demand is
     * tested first, so a leg flagged as both is described by mode name and place name. With no
     * next leg or any other kind, the description is null.
     */
    private fun individualSteps(stepIdPrefix: String, currentLeg: JourneyLeg, nextLeg: JourneyLeg?): List<ObviVioStep> {
        return listOf(
                IndividualStep(
                        stepId(currentLeg, stepIdPrefix, StepType.ACTION),
                        currentLeg.transitMode.type + " " + currentLeg.formatDurationText(application),
                        when {
                            nextLeg == null -> null
                            nextLeg.onDemand -> application.getString(
                                    ResourceIds.live_journey_next_leg_description,
                                    nextLeg.transitMode.name,
                                    nextLeg.departureTime.asFormattedText(),
                                    nextLeg.from.name
                            )
                            nextLeg.collective -> application.getString(
                                    ResourceIds.live_journey_next_leg_description,
                                    nextLeg.routeName.toString(),
                                    nextLeg.departureTime.asFormattedText(),
                                    nextLeg.from.stop?.name
                            )
                            else -> null
                        },
                        currentLeg.departureTime.minusDuration(PICKUP_WINDOW)
                )
        )
    }

    /**
     * Mirrors collectiveSteps, but it names the mode instead of a route and uses the from and to
     * place names instead of stop names, with no head sign.
     */
    private fun ondemandSteps(stepIdPrefix: String, currentLeg: JourneyLeg): List<ObviVioStep> {
        return arrayOf(
                OndemandStep(
                        stepId(currentLeg, stepIdPrefix, StepType.PICKUP),
                        application.getString(ResourceIds.live_journey_board_title, currentLeg.transitMode.name),
                        application.getString(
                                ResourceIds.live_journey_ondemand_pickup_description,
                                currentLeg.departureTime.asFormattedText(),
                                currentLeg.from.name
                        ),
                        currentLeg.departureTime.minusDuration(PICKUP_WINDOW)
                ),
                OndemandStep(
                        stepId(currentLeg, stepIdPrefix, StepType.DROPOFF),
                        application.getString(
                                ResourceIds.live_journey_dropoff_title,
                                currentLeg.to.name,
                                currentLeg.arrivalTime.asFormattedText()
                        ),
                        "",
                        currentLeg.arrivalTime.minusDuration(DROPOFF_WINDOW)
                )
        ).asList()
    }
}
