package push

import nu.a_2
import nu.c_2

/**
 * One instance per file, shared through the internal getter.
 */
private val logger = c_2.a { }

internal val pushSubscriberLogger: a_2 get() = logger
