package app.journey.plan2

import nu.c_2

/**
 * A single top-level instance whose block does nothing; every reference shares it.
 */
val lazyUnit = c_2.a { }
