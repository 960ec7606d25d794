/*
 * Adapts the controller's event-selection handling into a plain function value, so each selection
 * goes straight to applyEventSelection.
 */
package app.map2

import place.EventSelection

internal class HandleEventSelectionFunction(
    private val controller: MapController,
) : (EventSelection) -> Unit {
    override fun invoke(eventSelection: EventSelection) = handleEventSelection(eventSelection)

    private fun handleEventSelection(eventSelection: EventSelection) = controller.applyEventSelection(eventSelection)
}
