/*
 * Declares a top-level KLogger shared by code in this package.
 */
package selretor

import mu.KLogger
import mu.KotlinLogging

val cardLinkComponent: KLogger = KotlinLogging.logger { Unit.a }
