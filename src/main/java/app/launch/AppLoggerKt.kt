package app.launch

import nu.a_2
import nu.c_2

/**
 * One logger shared by this package, used as logger.o with a lazily built message.
 */
val logger: a_2 = c_2.a {}
