/*
 * Holds the one logger that the confirmation UI code writes to.
 */
package app.confirmation.ui

import mu.KotlinLogging

internal val appLogger = KotlinLogging.logger { }
