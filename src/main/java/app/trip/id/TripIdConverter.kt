package app.trip.id

/** Trip ids for the timetable API, which takes a trip's aggregate id ("feedId:tripId") as one path segment. */
object TripIdConverter {
    fun toApiFormat(tripId: String): String = tripId
}
