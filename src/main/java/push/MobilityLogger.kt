package push

import nu.a_2
import nu.c_2

/**
 * Built once at file load and returned by the getter.
 */
private val logger = c_2.a { }

internal val mobilityLogger: a_2 get() = logger
