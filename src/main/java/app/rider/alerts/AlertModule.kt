package app.rider.alerts

import nu.c_2

/**
 * The empty lambda names this shared logger after the file's class.
 */
object AlertModule {
    val logger = c_2.a {}
}
