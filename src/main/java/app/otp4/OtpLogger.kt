/*
 * Declares one logger, internal to the module, that this package's classes share, as OtpViewModel
 * does.
 */
package app.otp4

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {}
