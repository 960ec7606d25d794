/*
 * Effects the event details screen can request: open a URL, share a link, or plan a journey to an
 * optional place.
 */
package app.event.detail

import com.velrilia.mobility.app.norretor.PlanJourneySelection

sealed interface EventDetailsCommand {
    data class GoToBrowser(val url: String) : EventDetailsCommand
    data class ShareEventInApp(val dynamicLink: String) : EventDetailsCommand
    data class GoToPlanJourney(val place: PlanJourneySelection.Place?) : EventDetailsCommand
}
