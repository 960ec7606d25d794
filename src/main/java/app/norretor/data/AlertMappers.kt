/*
 * Converts network DTOs for alerts and arrival/departure times, and status seat availability
 * values, into this package's domain model types. Each conversion is an extension function whose
 * body is a `when` expression, so the compiler requires a branch for every source value. Unknown
 * source values are handled per mapper: alert severity and effect take a fallback chosen by the
 * caller, and seat availability becomes null.
 */
package app.norretor.data

import app.schedule.ScheduleStatus
import app.timetable3.ArrivalDepartureTime
import app.norretor.model.Alert
import app.norretor.model.SeatAvailability as Occupancy
import app.model.status.SeatAvailability
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO
import metadata.toStatus

/**
 * Only the UNKNOWN constant uses the fallback; every other value maps to the Alert effect of the
 * same name.
 */
private fun AlertDTO.AlertEffect.mapEffect(fallback: Alert.AlertEffect) =
    when (this) {
        AlertDTO.AlertEffect.NO_SERVICE -> Alert.AlertEffect.NO_SERVICE
        AlertDTO.AlertEffect.REDUCED_SERVICE -> Alert.AlertEffect.REDUCED_SERVICE
        AlertDTO.AlertEffect.SIGNIFICANT_DELAYS -> Alert.AlertEffect.SIGNIFICANT_DELAYS
        AlertDTO.AlertEffect.DETOUR -> Alert.AlertEffect.DETOUR
        AlertDTO.AlertEffect.ADDITIONAL_SERVICE -> Alert.AlertEffect.ADDITIONAL_SERVICE
        AlertDTO.AlertEffect.MODIFIED_SERVICE -> Alert.AlertEffect.MODIFIED_SERVICE
        AlertDTO.AlertEffect.OTHER_EFFECT -> Alert.AlertEffect.OTHER_EFFECT
        AlertDTO.AlertEffect.UNKNOWN_EFFECT -> Alert.AlertEffect.UNKNOWN_EFFECT
        AlertDTO.AlertEffect.STOP_MOVED -> Alert.AlertEffect.STOP_MOVED
        AlertDTO.AlertEffect.UNKNOWN -> fallback
    }

private fun AlertDTO.AlertSeverity.mapSeverity(fallback: Alert.AlertSeverity) =
    when (this) {
        AlertDTO.AlertSeverity.HIGH -> Alert.AlertSeverity.HIGH
        AlertDTO.AlertSeverity.MEDIUM -> Alert.AlertSeverity.MEDIUM
        AlertDTO.AlertSeverity.LOW -> Alert.AlertSeverity.LOW
        AlertDTO.AlertSeverity.UNKNOWN -> fallback
    }

/**
 * Unknown severity becomes HIGH and unknown effect becomes UNKNOWN_EFFECT; the other fields are
 * passed through as they are.
 */
fun AlertDTO.mapAlert() = Alert(
    id = id,
    feedId = feedId,
    severity = severity.mapSeverity(Alert.AlertSeverity.HIGH),
    effect = effect.mapEffect(Alert.AlertEffect.UNKNOWN_EFFECT),
    header = header,
    effectiveDateDisplayText = effectiveDateDisplayText
)

/**
 * Returns null for UNKNOWN, so the result is a nullable Occupancy and callers must treat null as
 * having no seat information.
 */
fun SeatAvailability.mapOccupancy() =
    when (this) {
        SeatAvailability.EMPTY -> Occupancy.EMPTY
        SeatAvailability.MANY_SEATS_AVAILABLE -> Occupancy.MANY_SEATS_AVAILABLE
        SeatAvailability.FEW_SEATS_AVAILABLE -> Occupancy.FEW_SEATS_AVAILABLE
        SeatAvailability.STANDING_ROOM_ONLY -> Occupancy.STANDING_ROOM_ONLY
        SeatAvailability.FULL -> Occupancy.FULL
        SeatAvailability.UNKNOWN -> null
    }

private fun ArrivalDepartureTimeDTO.FlexibilityDTO.mapFlexibility() =
    ArrivalDepartureTime.Flexibility(
        earliest = earliest.toInstant(),
        latest = latest.toInstant()
    )

/**
 * Flexibility and realtime are optional and stay null when absent; status is converted with
 * SCHEDULED passed as its fallback argument.
 */
fun ArrivalDepartureTimeDTO.mapArrivalDeparture() =
    ArrivalDepartureTime(
        scheduled = scheduled.toInstant(),
        flexibility = flexibility?.mapFlexibility(),
        realTime = realtime?.toInstant(),
        status = status.toStatus(ScheduleStatus.SCHEDULED)
    )
