/*
 * Holds the package-internal logger that the dialog controller code uses.
 */
package app.controller

import mu.KotlinLogging

internal val dialogLogger = KotlinLogging.logger {}
