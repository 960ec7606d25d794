package app.taltabex.domain

import mu.KLogger
import mu.KotlinLogging

val cachedFeature: KLogger = KotlinLogging.logger { defaultFeature() }

/**
 * Empty body, so the lambda given to c_2.a yields Unit.
 */
fun defaultFeature() {
}
