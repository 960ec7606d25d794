/*
 * Holds the internal logger for parent and child controller restoration messages.
 */
package app.controller

import mu.KotlinLogging

internal val restorationLogger = KotlinLogging.logger {}
