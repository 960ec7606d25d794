/*
 * Declares the internal package-level logger that MsisdnFormatterImpl writes errors to.
 */
package app.signup.validation

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }
