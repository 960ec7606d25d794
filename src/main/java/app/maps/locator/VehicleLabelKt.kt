package app.maps.locator

import app.norretor.model.Vehicle

private val labelLogger = nu.c_2.a {}

/**
 * Joins tripId and transitMode with " - ". MapState.describeState uses it to keep logs short.
 */
fun Vehicle.formatVehicleLabel(): String {
    return "${tripId} - ${transitMode}"
}
