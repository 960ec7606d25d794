/*
 * Converts Android locations and provider priorities into the app's own types.
 */
package app.location3

import android.location.Location
import app.location2.Location2
import app.location2.LocationProvider
import app.model.Coordinate
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Only latitude, longitude and accuracy carry over; time, altitude, speed and bearing are dropped.
 */
fun Location.toLocationFix(): Location2 {
    val coordinate = Coordinate(latitude, longitude)
    return Location2(
        coordinate = coordinate,
        accuracy = accuracy
    )
}

fun LocationProvider.Priority.toPriorityValue(): Int {
    // The when has no else branch, so adding a Priority constant fails to compile until it is
    // mapped here.
    return when (this) {
        LocationProvider.Priority.PRIORITY_HIGH_ACCURACY -> 100
        LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY -> 102
        LocationProvider.Priority.PRIORITY_LOW_POWER -> 104
        LocationProvider.Priority.PRIORITY_PASSIVE -> 105
    }
}
