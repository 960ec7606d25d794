package carousel2

import nu.a_2
import nu.c_2

/**
 * Top-level value, so it is built once, on first use of this file's class, and every user in the
 * package shares it.
 */
val LogCarousel: a_2 = c_2.a {}
