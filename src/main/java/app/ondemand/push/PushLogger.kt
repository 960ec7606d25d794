package app.ondemand.push

import nu.a_2
import nu.c_2

/**
 * Single shared logger for all on-demand push handling.
 */
internal object PushLogger {

    val logger: a_2 = c_2.a.a {}

}
