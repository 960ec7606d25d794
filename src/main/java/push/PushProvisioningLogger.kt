package push

import nu.a_2
import nu.c_2

/**
 * Created once for this file; the getter returns this single instance.
 */
private val logger = c_2.a { }

internal val pushProvisioningLogger: a_2 get() = logger
