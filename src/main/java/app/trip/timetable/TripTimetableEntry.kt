package app.trip.timetable

/**
 * One stop on a trip, where arrival or departure may be null.
 */
data class TripTimetableEntry(
    val stop: TripTimetableStop,
    val arrival: TripTimetableTime?,
    val departure: TripTimetableTime?
)
