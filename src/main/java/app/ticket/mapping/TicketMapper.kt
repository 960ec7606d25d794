/*
 * Converts ticket data in both directions between the API and wallet DTO shapes and the app's
 * domain Ticket model, through paired extension functions. TicketDTO.toTicket and
 * Ticket.toTicketDTO are the entry points, and each calls the smaller converters for nested parts
 * such as items, stops, trips, time periods and validity. The conversions copy field by field and
 * share no state, so they can be called in any order. Only the BLOCKED state does not map
 * one-to-one: the domain model splits it into ISSUED plus the isBlocked flag, and the reverse
 * direction rebuilds it from that flag.
 */
package app.ticket.mapping

import app.ticket.ActivationInfo
import app.ticket.CountedItem
import app.ticket.InfoOptional
import app.ticket.InspectionInfo
import app.ticket.Item
import app.ticket.OrderOnTicket
import app.ticket.SimpleInfo
import app.ticket.Stop
import app.ticket.Ticket
import app.ticket.TicketItemStopInfo
import app.ticket.TicketTrips
import app.ticket.TimeInterval
import app.ticket.TimePattern
import app.ticket.TimePeriod
import app.ticket.Validity
import app.ticket.ValidityTypeMapper
import app.ticket.toDayOfWeek
import app.validation.toDomain
import app.validation.toDto
import com.velrilia.tickets.data.api.dto.CountedItemDTO
import com.velrilia.tickets.data.api.dto.InfoOptionalDTO
import com.velrilia.tickets.data.api.dto.ItemDTO
import com.velrilia.tickets.data.api.dto.OrderDTO
import com.velrilia.tickets.data.api.dto.SimpleInfoDTO
import com.velrilia.tickets.data.api.dto.TicketDTO
import com.velrilia.tickets.data.api.dto.TicketItemStopInfoDTO
import com.velrilia.tickets.data.api.dto.TicketStopDTO
import com.velrilia.tickets.data.api.dto.TicketTripsDTO
import com.velrilia.tickets.data.api.dto.TimeLimitDTO
import com.velrilia.tickets.data.api.dto.TimePatternDTO
import com.velrilia.tickets.data.api.dto.TimePeriodDTO
import com.velrilia.tickets.data.api.dto.ValidityDTO
import wallet.model.BenefitType
import wallet.model.TicketState

// A blocked ticket is treated as issued; the block itself is carried by Ticket.isBlocked.
fun wallet.model.TicketState.toTicketState(): Ticket.TicketState = when (this) {
    wallet.model.TicketState.ISSUED -> Ticket.TicketState.ISSUED
    wallet.model.TicketState.REFUNDED -> Ticket.TicketState.REFUNDED
    wallet.model.TicketState.CANCELLED -> Ticket.TicketState.CANCELLED
    wallet.model.TicketState.BLOCKED -> Ticket.TicketState.ISSUED
    wallet.model.TicketState.UNKNOWN -> Ticket.TicketState.UNKNOWN
}

/**
 * The when covers every enum constant and has no else branch, so adding a BenefitType constant
 * breaks compilation until it is mapped here and in the reverse function below.
 */
fun BenefitType.toTicketTemplate(): Ticket.TicketTemplate = when (this) {
    BenefitType.AFFILIATE -> Ticket.TicketTemplate.AFFILIATE
    BenefitType.FARE -> Ticket.TicketTemplate.FARE
    BenefitType.EVENT -> Ticket.TicketTemplate.EVENT
    BenefitType.UNKNOWN -> Ticket.TicketTemplate.UNKNOWN
}

fun Ticket.TicketTemplate.toTicketTemplateDTO(): BenefitType = when (this) {
    Ticket.TicketTemplate.AFFILIATE -> BenefitType.AFFILIATE
    Ticket.TicketTemplate.FARE -> BenefitType.FARE
    Ticket.TicketTemplate.EVENT -> BenefitType.EVENT
    Ticket.TicketTemplate.UNKNOWN -> BenefitType.UNKNOWN
}

fun InfoOptionalDTO.toInfoOptional(): InfoOptional = InfoOptional(
    title = title,
    text = text,
    description = description,
    iconUrl = iconUrl,
    imageUrl = imageUrl
)

fun InfoOptional.toInfoOptionalDTO(): InfoOptionalDTO = InfoOptionalDTO(
    title = title,
    text = text,
    description = description,
    iconUrl = iconUrl,
    imageUrl = imageUrl
)

/**
 * The count is copied directly, and the nested item goes through toItem, which maps stops only
 * when they are present.
 */
fun CountedItemDTO.toCountedItem() = CountedItem(count, item.toItem())

fun ItemDTO.toItem() = Item(
    name = name,
    nameShort = nameShort,
    productId = productId,
    canFavorite = canFavorite,
    stops = stops?.toItemStopInfo()
)

fun CountedItem.toCountedItemDTO() = CountedItemDTO(
    count = count,
    item = item.toItemDTO()
)

fun Item.toItemDTO() = ItemDTO(
    name = name,
    nameShort = nameShort,
    productId = productId,
    canFavorite = canFavorite,
    stops = stops?.toItemStopInfoDTO()
)

/**
 * Unlike InfoOptional, this shape carries no title.
 */
fun SimpleInfoDTO.toSimpleInfo(): SimpleInfo =
    SimpleInfo(
        text = text,
        description = description,
        iconUrl = iconUrl,
        imageUrl = imageUrl
    )

fun SimpleInfo.toSimpleInfoDTO(): SimpleInfoDTO =
    SimpleInfoDTO(
        text = text,
        description = description,
        iconUrl = iconUrl,
        imageUrl = imageUrl
    )

/**
 * Only each stop's name is carried over. Origin and destination are read without null checks,
 * unlike the optional stops field on ItemDTO.
 */
fun TicketItemStopInfoDTO.toItemStopInfo(): TicketItemStopInfo =
    TicketItemStopInfo(
        origin = Stop(origin.name),
        destination = Stop(destination.name)
    )

fun TicketItemStopInfo.toItemStopInfoDTO(): TicketItemStopInfoDTO =
    TicketItemStopInfoDTO(
        origin = TicketStopDTO(origin.name),
        destination = TicketStopDTO(destination.name)
    )

fun TicketDTO.toTicket(activationInfo: ActivationInfo?): Ticket =
    Ticket(
        id = id,
        externalId = externalId,
        order = order?.let { OrderOnTicket(it.id) },
        price = price,
        info = info?.toSimpleInfo(),
        name = name,
        nameShort = nameShort,
        symbol = symbol,
        imageUrl = imageUrl,
        iconUrl = iconUrl,
        template = template.toTicketTemplate(),
        state = state.toTicketState(),
        createdAt = createdAt,
        expiresAt = expiresAt,
        suspendsAt = suspendsAt,
        issuedBy = issuedBy.toInfoOptional(),
        issuedTo = issuedTo?.toInfoOptional(),
        userActivationRequired = userActivationRequired,
        trips = trips?.toTicketTrips(),
        activationPeriod = activation?.toTimePeriod(),
        validity = validity.toValidity(),
        validation = validation?.mapNotNull { it.toDomain() },
        items = items.map {it.toCountedItem() },
        activationInfo = activationInfo,
        promotionCode = promotionCode,
        inspectionInfo = InspectionInfo(
            name = name,
            nameShort = nameShort,
            items = items.map { it.toCountedItem() }
        ),
        isBlocked = state == wallet.model.TicketState.BLOCKED

    )

/**
 * Mostly the inverse of toTicket. From activationInfo only activatedAt is written out, and
 * userActivationRequired and inspectionInfo are not passed to the TicketDTO constructor. The state
 * is rebuilt with the isBlocked flag, so a ticket read as BLOCKED is written back as BLOCKED.
 */
fun Ticket.toTicketDTO(): TicketDTO =
    TicketDTO(
        id = id,
        externalId = externalId,
        order = order?.let { OrderDTO(it.id) },
        price = price,
        info = info?.toSimpleInfoDTO(),
        name = name,
        nameShort = nameShort,
        symbol = symbol,
        imageUrl = imageUrl,
        iconUrl = iconUrl,
        template = template.toTicketTemplateDTO(),
        state = state.toTicketStatusDTO(isBlocked),
        createdAt = createdAt,
        activatedAt = activationInfo?.activatedAt,
        expiresAt = expiresAt,
        suspendsAt = suspendsAt,
        issuedBy = issuedBy.toInfoOptionalDTO(),
        issuedTo = issuedTo?.toInfoOptionalDTO(),
        trips = trips?.toTicketTripsDTO(),
        activation = activationPeriod?.toTimePeriodDTO(),
        validity = validity.toValidityDTO(),
        validation = validation?.map { it.toDto() },
        items = items.map { it.toCountedItemDTO() },
        promotionCode = promotionCode
    )

/**
 * The flag takes precedence over the state. For example, a REFUNDED ticket with isBlocked true
 * maps to BLOCKED, and the state is mapped one-to-one only when the flag is false.
 */
fun Ticket.TicketState.toTicketStatusDTO(isBlocked: Boolean): wallet.model.TicketState {
    return if (isBlocked) {
        TicketState.BLOCKED
    } else {
        when (this) {
            Ticket.TicketState.ISSUED -> TicketState.ISSUED
            Ticket.TicketState.REFUNDED -> TicketState.REFUNDED
            Ticket.TicketState.CANCELLED -> TicketState.CANCELLED
            Ticket.TicketState.UNKNOWN -> TicketState.UNKNOWN
        }
    }
}

fun TicketTripsDTO.toTicketTrips(): TicketTrips = TicketTrips(
    remaining = remaining,
    total = total
)

fun TicketTrips.toTicketTripsDTO(): TicketTripsDTO = TicketTripsDTO(
    remaining = remaining,
    total = total
)

/**
 * The day text is parsed with toDayOfWeek, and tzid and the from and to bounds are copied
 * unchanged.
 */
fun TimeLimitDTO.toTimeLimit(): TimeInterval = TimeInterval(
    day = day.toDayOfWeek(),
    tzid = tzid,
    from = from,
    to = to
)

/**
 * The day is written back as its name rather than through a dedicated converter.
 */
fun TimeInterval.toTimeLimitDTO(): TimeLimitDTO = TimeLimitDTO(
    day = day.name,
    tzid = tzid,
    from = from,
    to = to
)

fun TimePatternDTO.toTimePattern() = TimePattern(
    pattern = pattern,
    tzid = tzid
)

fun TimePattern.toTimePatternDTO() = TimePatternDTO(
    pattern = pattern,
    tzid = tzid
)

/**
 * Each time limit becomes one interval, in the same order, and an empty list stays empty.
 */
fun TimePeriodDTO.toTimePeriod() = TimePeriod(
    from = from,
    to = to,
    intervals = timeLimits.map { it.toTimeLimit() }
)

fun TimePeriod.toTimePeriodDTO() = TimePeriodDTO(
    from = from,
    to = to,
    timeLimits = intervals.map { it.toTimeLimitDTO() }
)

fun ValidityDTO.toValidity() = Validity(
    expireOfflineInterval = ValidityTypeMapper.toDomain(expireOfflineInterval),
    recentlyActivatedInterval = ValidityTypeMapper.toDomain(recentlyActivatedInterval),
    period = period.toTimePattern(),
)

fun Validity.toValidityDTO() = ValidityDTO(
    expireOfflineInterval = expireOfflineInterval,
    recentlyActivatedInterval = recentlyActivatedInterval,
    period = period.toTimePatternDTO()
)
