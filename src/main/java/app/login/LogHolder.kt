/*
 * Holds one internal logger that the login store writes its debug and error messages to.
 */
package app.login

import mu.KotlinLogging

internal val log = KotlinLogging.logger {}
