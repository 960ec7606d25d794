/*
 * Declares the package logger used when icon bitmaps fail to load.
 */
package app.home.widget

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
