package affiliate

import nu.a_2
import nu.c_2

/**
 * Set up once, when this file's class first loads; the block only returns Unit.
 */
val lazyService: a_2 = c_2.a.a {
    Unit
}
