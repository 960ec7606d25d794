package localization

import mu.KLogger
import mu.KotlinLogging

/**
 * Does nothing; it exists only to be passed as the initializer.
 */
private fun onInit() = Unit

/**
 * Module-wide instance created from an empty initializer lambda.
 */
public val initSignal: KLogger = KotlinLogging.logger(::onInit)
