package app.ui.base

import mu.KLogger
import mu.KotlinLogging

/**
 * Instance created from an empty block.
 */
internal val unitLazy: KLogger = KotlinLogging.logger { }
