/*
 * Holds one shared KotlinLogging logger that the OTP presenter uses for debug output.
 */
package app.otp3

import mu.KotlinLogging

object LogHolder {
  val logger = KotlinLogging.logger {}
}
