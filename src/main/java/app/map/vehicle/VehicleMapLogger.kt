/*
 * Holds one shared logger for the vehicle map icon code.
 */
package app.map.vehicle

import mu.KotlinLogging

internal object VehicleMapLogger {
    val logger = KotlinLogging.logger { }
}
