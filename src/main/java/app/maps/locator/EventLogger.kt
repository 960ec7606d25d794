package app.maps.locator

import nu.a_2
import nu.c_2

/**
 * This is the logger that TripDetailPanel imports. It is created on first access.
 */
object EventLogger {
    val logger: a_2 = c_2.a { }
}
