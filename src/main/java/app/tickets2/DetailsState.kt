/*
 * Sealed details screen state: empty, content holding a TicketDetailsModel, or a kept error.
 */
package app.tickets2

import app.order.TicketDetailsModel

internal sealed class DetailsState {
    object Empty : DetailsState()
    data class Content(val uiModel: TicketDetailsModel) : DetailsState()
    data class Error(private val error: Throwable) : DetailsState()
}
