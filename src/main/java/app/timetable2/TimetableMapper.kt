/*
 * Converts timetable DTOs into the app's timetable models, walking down from the whole timetable
 * through its entries to each stop and time. Each converter calls the one for the next level. The
 * timetable and each time both translate their state through toStatus.
 */
package app.timetable2

import app.rider.status.ScheduleStatus
import app.norretor.data.mapAlert
import app.norretor.departure.DepartureStatus
import app.trip.timetable.TripTimetable
import app.trip.timetable.TripTimetableEntry
import app.trip.timetable.TripTimetableStop
import app.trip.timetable.TripTimetableTime
import com.velrilia.mobility.app.norretor.timetable.data.api.dto.TripTimetableDTO
import com.velrilia.mobility.app.norretor.timetable.data.api.dto.TripTimetableEntryDTO
import com.velrilia.mobility.app.norretor.timetable.data.api.dto.TripTimetableStopDTO
import com.velrilia.mobility.app.norretor.timetable.data.api.dto.TripTimetableTimeDTO

/**
 * Entry order is kept, since map preserves the order of the DTO list.
 */
internal fun TripTimetableDTO.toTripTimetable() = TripTimetable(
    state = state.toStatus(),
    entries = entries.map { it.toTimetableEntry() },
)

internal fun TripTimetableEntryDTO.toTimetableEntry() = TripTimetableEntry(
    stop = stop.toStop(),
    arrival = arrival?.toTime(),
    departure = departure?.toTime(),
)

internal fun TripTimetableStopDTO.toStop() = TripTimetableStop(
    id = id,
    name = name,
    alerts = alerts?.map { it.mapAlert() },
)

internal fun TripTimetableTimeDTO.toTime() = TripTimetableTime(
    state = state.toStatus(),
    scheduled = scheduled,
    real = real,
)

/**
 * Maps each ScheduleStatus onto the DepartureStatus of the same name. The when has no else, so a
 * new ScheduleStatus constant will not compile until it is mapped here.
 */
fun ScheduleStatus.toStatus() = when(this) {
    ScheduleStatus.SIMULATED -> DepartureStatus.SIMULATED
    ScheduleStatus.SCHEDULED -> DepartureStatus.SCHEDULED
    ScheduleStatus.ON_TIME -> DepartureStatus.ON_TIME
    ScheduleStatus.EARLY -> DepartureStatus.EARLY
    ScheduleStatus.DELAYED -> DepartureStatus.DELAYED
    ScheduleStatus.SKIPPED -> DepartureStatus.SKIPPED
    ScheduleStatus.CANCELLED -> DepartureStatus.CANCELLED
    ScheduleStatus.UNKNOWN -> DepartureStatus.UNKNOWN
}
