/*
 * Package-internal logger; DeleteAccountServiceImpl warns through it when account deletion fails.
 */
package app.signout2

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }
