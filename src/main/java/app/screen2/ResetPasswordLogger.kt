/*
 * Holds the shared logger the reset-password store writes debug output to.
 */
package app.screen2

import mu.KotlinLogging

object ResetPasswordLogger {
    internal val logger = KotlinLogging.logger { }
}
