package app.launch

import nu.a_2
import nu.c_2

/**
 * One logger for web view events, created once and shared.
 */
object WebLoggerHolder {

    private val logger: a_2 = c_2.a {}

    fun getLogger(): a_2 {
        return logger
    }
}
