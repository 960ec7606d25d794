package app.time

import nu.a_2
import nu.c_2

/**
 * This one logger serves app.time; ServerTimeSync imports it as module.
 */
internal object TimeModule {
    // Logger of the server time classes.
    val module: a_2 = c_2.a {}
}
