/*
 * Top-level logger that onResultBundle in ChangePinController logs through.
 */
package app.pin.change

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}
