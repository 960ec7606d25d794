/*
 * Presents the nearby-events list as a minimized, expandable peek panel with the fixed tag
 * EXPLORE. It reuses one controller until that controller is being destroyed or is destroyed, or
 * until the panel goes GONE, and then builds a new one. Selecting an event sends an analytics
 * event with the item id and a nearby source, then passes the converted selection to the callback.
 */
package mapevent

import app.nearby.events.NearbyEventsController
import app.tracking.Tracker
import app.tracking.TrackingParameter
import place.EventSelection
import place.toPlace
import ui.peek.PeekContent
import ui.peek.PeekContent.PeekHeight
import ui.peek.PeekContent.PeekHeight.ViewTagPeekHeight
import ui.peek.PeekState

internal class NearbyEventsSheet(
        private val onEventSelection: (selectedEvent: EventSelection) -> Unit,
        private val analyticsTracker: Tracker
) : PeekContent<NearbyEventsController>() {

    override val viewTag = "EXPLORE"

    override val state: PeekState = PeekState.MINIMIZED

    /**
     * This runs before cachedContent's initializer, so the controller built here is then
     * overwritten with null and is never reused.
     */
    override val peekTitle: String = createContent().instanceId

    override val peekHeight: PeekHeight = ViewTagPeekHeight()

    override val isExpandable: Boolean = true

    private var cachedContent: NearbyEventsController? = null

    override fun createContent(): NearbyEventsController {
        cachedContent.takeIf { it != null && !it.isBeingDestroyed && !it.isDestroyed }?.let {
            return it
        }

        val content = NearbyEventsController { selectedEvents ->
            val trackingParams =
                    listOf(
                            TrackingParameter.FACTORY.createLongParameter("item_id", selectedEvents.id),
                            TrackingParameter.FACTORY.createTextParameter("source", "nearby")
                    )
            analyticsTracker.trackEventWithParameters("EventDetailsShow", trackingParams)

            onEventSelection(selectedEvents.toPlace())
        }

        cachedContent = content

        return content
    }

    override fun onStateChanged(from: PeekState, to: PeekState) {
        eventLogger.debug { "onVisualStateChange: $from -> $to" }
        if (to == PeekState.GONE) {
            // Clearing the cache on GONE makes the next request build a new controller.
            cachedContent = null
        }
    }
}
