package app.maps.locator

import nu.a_2
import nu.c_2

/**
 * This is the logger that MaidenheadLocators imports. It is created on first access.
 */
object GridLogger {
    val logger: a_2 = c_2.a { }
}
