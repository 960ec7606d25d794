/*
 * Declares the package logger used to log each rendered state.
 */
package app.mfc.overview

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
