package ondemand

import nu.a_2
import nu.c_2

/**
 * Package-level logger used by the presenter's render and effect logging.
 */
val logger: a_2 = c_2.a { }
