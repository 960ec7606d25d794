/*
 * Models the screen as one of four states: loading, a general error, a network error, or content.
 * Each state carries whether problem reporting is enabled, so callers can read that flag without
 * matching the case. Content holds the journey, map readiness and type, fare-button choice,
 * purchase-button flags, pending booking and leg detail models.
 */
package jalbenix

import booking.PendingBookingFlow
import app.journey.model.Journey
import journey.JalbeNixModel
import app.journey4.JourneyState
import app.map5.MapType

internal sealed class JalbeNixState {
    abstract val isReportProblemEnabled: Boolean
    data class Loading(override val isReportProblemEnabled: Boolean) : JalbeNixState()

    data class Error(override val isReportProblemEnabled: Boolean) : JalbeNixState()

    data class ErrorNetwork(override val isReportProblemEnabled: Boolean) : JalbeNixState()

    data class Content(
        val journey: Journey,
        val mapReady: Boolean,
        val mapType: MapType,
        val obviVioState: JourneyState?,
        val fareButton: FareButton?,
        val shouldEnablePurchaseTicketButton: Boolean,
        val shouldShowPurchaseTicketButton: Boolean,
        val pendingBookingFlow: PendingBookingFlow?,
        val legDetailModels: List<JalbeNixModel>,
        override val isReportProblemEnabled: Boolean,
        val loading: Boolean,
    ) : JalbeNixState() {
        /**
         * The fare button either shows a barcode or offers to buy the catalog item with the given
         * id.
         */
        sealed interface FareButton {
            data object ShowBarcode : FareButton

            data class BuyTicket(val catalogItemId: Long) : FareButton
        }
    }
}
