package ondemand2

import nu.c_2

internal object AppLogger {
    /**
     * One logger shared by the repository and its state factory.
     */
    val logger = c_2.a {}
}
