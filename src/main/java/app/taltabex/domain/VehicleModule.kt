package app.taltabex.domain

import nu.a_2
import nu.c_2

val cachedFeature: a_2 = c_2.a { defaultFeature() }

/**
 * Empty body, so the lambda given to c_2.a yields Unit.
 */
fun defaultFeature() {
}
