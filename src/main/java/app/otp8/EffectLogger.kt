/*
 * Package-level KotlinLogging logger that the OTP presenter uses for state, effect and warning
 * logs.
 */
package app.otp8

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}
