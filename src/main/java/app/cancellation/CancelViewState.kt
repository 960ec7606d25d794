/*
 * Immutable snapshot the presenter renders; a null isInactiveBooking skips submit tracking.
 */
package app.cancellation

import cancellation.CancellationReasonItemModel

data class State(
    val loading: Boolean,
    val cancellationReasons: List<CancellationReasonItemModel>,
    val submitEnabled: Boolean,
    val comments: String?,
    val isInactiveBooking: Boolean?,
)
