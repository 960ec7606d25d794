/*
 * Logger shared by the tab classes in this package.
 */
package app.ondemand.ui

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }
