/*
 * Immutable model of a single ticket, holding identity, pricing, display names, lifecycle dates,
 * activation and validation data, and inspection info. TicketComparator reads createdAt,
 * expiresAt, nameShort, items and activationInfo from it to order ticket lists.
 */
package app.ticket

import app.validation.ActivatableScan
import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date

data class Ticket(
    val id: Long,
    val externalId: String,
    val order: OrderOnTicket?,
    val price: PriceDTO,
    val info: SimpleInfo?,
    val name: String,
    val nameShort: String,
    val symbol: String?,
    val imageUrl: String,
    val iconUrl: String?,

    val template: TicketTemplate,
    val state: TicketState,

    val createdAt: Date,
    val expiresAt: Date,
    val suspendsAt: Date?,

    val issuedBy: InfoOptional,
    val issuedTo: InfoOptional?,

    val userActivationRequired: Boolean,
    val trips: TicketTrips?,
    val activationPeriod: TimePeriod?,
    val validity: Validity,

    val validation: List<ActivatableScan>?,

    val items: List<CountedItem>,

    val activationInfo: ActivationInfo?,

    val promotionCode: String?,

    val inspectionInfo: InspectionInfo,

    val isBlocked: Boolean
) {
    /**
     * Alias that returns id unchanged, so ticketId and id always agree.
     */
    val ticketId: Long get() = id

    enum class TicketTemplate {
        FARE, AFFILIATE, EVENT, UNKNOWN
    }

    enum class TicketState {
        ISSUED, REFUNDED, CANCELLED, UNKNOWN
    }
}
