/*
 * Creates a private KotlinLogging logger visible only in this file.
 */
package app.ui3

import mu.KLogger
import mu.KotlinLogging

private val scope: KLogger = KotlinLogging.logger {}
