package app.journey.plan2

import app.journey.plan.JourneyInputType
import com.velrilia.mobility.app.norretor.TravelCriteria
import java.time.ZonedDateTime

/**
 * Their fields match the parameters of the matching NorreTorNavigator picker calls.
 */
sealed class NorreTorResult {

    data class OnChangeOriginDestinationClicked(val source: JourneyInputType) : NorreTorResult()
    data class OnTravelTimeClicked(val startDateTime: ZonedDateTime,
        val travelCriteria: TravelCriteria) : NorreTorResult()
}
