/*
 * Formats a vehicle as its trip id and transit mode, separated by a dash.
 */
package app.maps.locator

import app.norretor.model.Vehicle
import mu.KotlinLogging

private val labelLogger = KotlinLogging.logger {}

fun Vehicle.formatVehicleLabel(): String {
    return "${tripId} - ${transitMode}"
}
