/*
 * Declares the package-level logger that EmailPresenter uses for states and effects.
 */
package app.screen2

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
