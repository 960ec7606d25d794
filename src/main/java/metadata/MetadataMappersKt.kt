/*
 * Converts metadata DTOs from the API into the app's transit-mode model. toTransitMode copies
 * plain fields and hands the optional booking, stop, route and zone sections to smaller mappers.
 * toBooking in turn maps cancel reasons, feedback options, passenger types and properties element
 * by element. Each enum mapper takes a caller-chosen default that replaces the DTO's UNKNOWN
 * constant.
 */
package metadata

import app.model.status.DepartureStatus
import app.schedule.ScheduleStatus
import app.transit4.EnrichedTransitMode
import app.transit4.PassengerSpec
import app.transit4.PropertySpec
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.BookingDTO
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.CancelReasonDTO
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.FeedbackOptionDTO
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.PassengerDTO
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.PropertyDTO
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.TransitModeDTO

/**
 * Each known status maps to the schedule status of the same name. For example, with default
 * SCHEDULED an UNKNOWN departure becomes SCHEDULED. The when has no else branch, so a new
 * DepartureStatus constant will not compile until it is mapped here.
 */
internal fun DepartureStatus.toStatus(default: ScheduleStatus): ScheduleStatus {
    return when (this) {
        DepartureStatus.SIMULATED -> ScheduleStatus.SIMULATED
        DepartureStatus.SCHEDULED -> ScheduleStatus.SCHEDULED
        DepartureStatus.ON_TIME -> ScheduleStatus.ON_TIME
        DepartureStatus.EARLY -> ScheduleStatus.EARLY
        DepartureStatus.DELAYED -> ScheduleStatus.DELAYED
        DepartureStatus.CANCELLED -> ScheduleStatus.CANCELLED
        DepartureStatus.SKIPPED -> ScheduleStatus.SKIPPED
        DepartureStatus.UNKNOWN -> default
    }
}

/**
 * Arguments are passed by position, so they must follow the CancelReason constructor's parameter
 * order.
 */
internal fun CancelReasonDTO.toCancelReason() = EnrichedTransitMode.BookingOptions.CancelReason(type, iconUrl, name)

internal fun FeedbackOptionDTO.toFeedbackOption(): EnrichedTransitMode.BookingOptions.FeedbackOption =
    EnrichedTransitMode.BookingOptions.FeedbackOption(id, iconUrl, name, commentRequired)

internal fun BookingDTO.Support.toSupport() = EnrichedTransitMode.BookingOptions.Support(phone)

/**
 * UNKNOWN resolves to the given default, and toBooking passes EXTERNAL.
 */
internal fun BookingDTO.BookingType.toBookingType(default: EnrichedTransitMode.BookingOptions.BookingType): EnrichedTransitMode.BookingOptions.BookingType {
    return when (this) {
        BookingDTO.BookingType.INTERNAL -> EnrichedTransitMode.BookingOptions.BookingType.INTERNAL
        BookingDTO.BookingType.EXTERNAL -> EnrichedTransitMode.BookingOptions.BookingType.EXTERNAL
        BookingDTO.BookingType.UNKNOWN -> default
    }
}

/**
 * Lists are mapped in order, so an empty DTO list yields an empty list. Support is mapped
 * directly, while every section in toTransitMode is optional.
 */
internal fun BookingDTO.toBooking(): EnrichedTransitMode.BookingOptions =
    EnrichedTransitMode.BookingOptions(
        openTimeInSeconds = openTimeInSeconds,
        cancelReasons = cancelReasons.map { it.toCancelReason() },
        feedbackOptions = feedbackOptions.map { it.toFeedbackOption() },
        passengerTypes = passengerTypes.map { it.toPassenger() },
        properties = properties.map { it.toProperty() },
        type = type.toBookingType(EnrichedTransitMode.BookingOptions.BookingType.EXTERNAL),
        support = support.toSupport(),
        preTerms = preTerms,
        postTerms = postTerms,
        activeBookingThresholdInSeconds = activeBookingThresholdInSeconds,
        hasNote = hasNote,
    )

/**
 * UNKNOWN resolves to the given default, and toTransitMode passes SOLID.
 */
internal fun TransitModeDTO.LineStyle.toLineStyle(default: EnrichedTransitMode.LineStyle): EnrichedTransitMode.LineStyle {
    return when (this) {
        TransitModeDTO.LineStyle.DOTTED -> EnrichedTransitMode.LineStyle.DOTTED
        TransitModeDTO.LineStyle.SOLID -> EnrichedTransitMode.LineStyle.SOLID
        TransitModeDTO.LineStyle.SOLID_THICK -> EnrichedTransitMode.LineStyle.SOLID_THICK
        TransitModeDTO.LineStyle.UNKNOWN -> default
    }
}

/**
 * Each missing optional section (booking, stop, route or zone) becomes a null spec rather than an
 * empty one.
 */
internal fun TransitModeDTO.toTransitMode(): EnrichedTransitMode {
    val transitMode = this
    return EnrichedTransitMode(
        type = transitMode.type,
        name = transitMode.name,
        color = transitMode.color,
        textColor = transitMode.textColor,
        lineStyle = transitMode.lineStyle.toLineStyle(EnrichedTransitMode.LineStyle.SOLID),
        iconUrl = transitMode.iconUrl,
        action = transitMode.action,
        bookingOptions = transitMode.booking?.toBooking(),
        stopSpecs = transitMode.stop?.let {
            EnrichedTransitMode.StopSpecs(
                iconUrl = it.iconUrl,
                canFavorite = it.canFavorite,
                canSubscribeForAlerts = it.canSubscribeForAlerts ?: false,
            )
        },
        routeSpecs = transitMode.route?.let {
            EnrichedTransitMode.RouteSpecs(
                canFavorite = it.canFavorite,
                canSubscribeForAlerts = it.canSubscribeForAlerts ?: false,
            )
        },
        onDemandZoneSpecs = transitMode.zone?.let {
            EnrichedTransitMode.OnDemandZoneSpecs(polygonColor = it.polygonColor)
        },
        description = transitMode.description,
    )
}

/**
 * PassengerSpec and PropertySpec take the same seven values, passed in the same positional order.
 */
internal fun PassengerDTO.toPassenger(): PassengerSpec = PassengerSpec(id, name, min, max, default, iconUrl, description)

internal fun PropertyDTO.toProperty(): PropertySpec = PropertySpec(id, name, min, max, default, iconUrl, description)
