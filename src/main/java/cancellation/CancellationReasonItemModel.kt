package cancellation

import app.transit4.EnrichedTransitMode

/**
 * Item model for a cancellation reason and whether it is selected.
 */
data class CancellationReasonItemModel(
  val reason: EnrichedTransitMode.BookingOptions.CancelReason,
  val isSelected: Boolean = false
)
