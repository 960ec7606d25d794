package app.journey.display

import nu.a_2
import nu.c_2

/**
 * One logger shared by this package, created when the object is first used.
 */
object LogHolder {
    val logger: a_2 = c_2.a {}
}
