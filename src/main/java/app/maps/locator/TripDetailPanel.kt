package app.maps.locator

import app.maps.locator.EventLogger.logger
import app.trip.model.Trip
import app.transit5.Stop
import app.norretor.model.Vehicle
import trip.TripDetailController
import ui.peek.PeekContent
import ui.peek.PeekState

/**
 * A PeekContent implementation that wraps TripDetailController.
 */
class TripDetailPanel private constructor(
    private val controller: TripDetailController,
    private val tripId: String,
    private val onDismiss: () -> Unit,
) : PeekContent<TripDetailController>() {

    /**
     * This runs during construction. It works because createContent only returns the
     * constructor-supplied controller, which is already assigned here.
     */
    override val viewTag: String = createContent().instanceId

    override val peekTitle: String
        get() = tripId

    /**
     * The state stays MINIMIZED because onStateChanged never updates it.
     */
    override val state: PeekState = PeekState.MINIMIZED

    override val isExpandable: Boolean
        get() = true

    /**
     * Every call returns the same controller, so later calls match viewTag.
     */
    override fun createContent(): TripDetailController {
        // Controller is already initialized, just return it
        return controller
    }

    override fun onStateChanged(from: PeekState, to: PeekState) {
        logger.debug {
            "onVisualStateChange: $from -> $to"
        }
        // Only a change to GONE dismisses the panel; every other change is only logged.
        if (to == PeekState.GONE) {
            onDismiss()
        }
    }

    companion object Factory {
        /**
         * Creates a TripDetailPanel for a vehicle.
         *
         * @param vehicle Vehicle to show
         * @param onDismiss Callback when panel is dismissed
         * @return TripDetailPanel instance
         */
        fun forVehicle(
            vehicle: Vehicle,
            onDismiss: () -> Unit,
        ): TripDetailPanel {
            return TripDetailPanel(
                tripId = vehicle.tripId.uniqueId.value,
                controller = TripDetailController(vehicle),
                onDismiss = onDismiss
            )
        }

        /**
         * Creates a TripDetailPanel for a trip (without specific vehicle data).
         *
         * @param tripId Trip ID to display
         * @param selectedStopId Optional selected stop
         * @param onDismiss Callback when panel is dismissed
         * @return TripDetailPanel instance
         */
        fun forTrip(
            tripId: String,
            selectedStopId: String?,
            onDismiss: () -> Unit,
        ): TripDetailPanel {
            // The title and the controller both get the unwrapped id, and a null stop id stays
            // null.
            return TripDetailPanel(
                tripId = tripId,
                controller = TripDetailController(
                    tripId,
                    selectedStopId
                ),
                onDismiss = onDismiss
            )
        }
    }
}
