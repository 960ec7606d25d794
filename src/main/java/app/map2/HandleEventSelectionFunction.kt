package app.map2

import com.velrilia.mobility.app.event.api.nav.EventSelection

/**
 * Lets the controller's deep-link handling be passed as an (EventSelection) -> Unit.
 */
private class HandleEventSelectionFunction(
    private val controller: MapController,
) : (EventSelection) -> Unit {
    override fun invoke(eventSelection: EventSelection) = handleEventSelection(eventSelection)

    private fun handleEventSelection(eventSelection: EventSelection) = controller.handleEventDeepLink(eventSelection)
}
