package app.taltabex.domain

import mu.KLogger
import mu.KotlinLogging

val cachedFeature: KLogger = KotlinLogging.logger { defaultFeature() }

/**
 * Empty body, so the lambda given to KotlinLogging.logger yields Unit.
 */
fun defaultFeature() {
}
