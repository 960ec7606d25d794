/*
 * Declares a single public top-level logger built by KotlinLogging for this package.
 */
package app.di.screens

import mu.KLogger
import mu.KotlinLogging

public val logger: KLogger = KotlinLogging.logger { }
