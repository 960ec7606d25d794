/*
 * Maps backend service error names to their numeric codes.
 */
package app.travel.error

enum class ServiceError(val code: Int) {
    TRIP_NOT_FOUND(1003),
    VEHICLE_NOT_FOUND(1013),
    PROVIDER_ID_NOT_FOUND(50025),
    FEATURED_VEHICLES_NOT_AVAILABLE(50026);

    companion object
}
