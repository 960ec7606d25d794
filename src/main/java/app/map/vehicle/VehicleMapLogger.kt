package app.map.vehicle

import nu.c_2

internal object VehicleMapLogger {
    /**
     * A single logger shared by the vehicle map icon code.
     */
    val logger = c_2.a { }
}
