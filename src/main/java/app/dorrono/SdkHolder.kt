/*
 * Declares a second package-internal logger, named sdk, created the same way.
 */
package app.dorrono

import mu.KotlinLogging

internal val sdk = KotlinLogging.logger {}
