/*
 * Holds the one logger used by the sign-out push handling.
 */
package app.signout

import mu.KotlinLogging

internal object AppLoggingModule {
    val logger = KotlinLogging.logger {}
}
