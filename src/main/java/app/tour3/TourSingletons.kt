package app.tour3

import nu.a_2
import nu.c_2

@JvmField
val versionTourLogger = c_2.a.a { createScheduler() }

/**
 * The getter returns the same shared defaultScheduler on every access.
 */
val defaultScheduler2: a_2
    get() = versionTourLogger

fun createScheduler()
{
}
