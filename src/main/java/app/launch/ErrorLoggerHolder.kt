package app.launch

import nu.a_2
import nu.c_2

/**
 * One logger, created when the object is first used and shared by all callers.
 */
object ErrorLoggerHolder {
    private val logger: a_2 = c_2.a {}

    fun getLogger(): a_2 {
        return logger
    }
}
