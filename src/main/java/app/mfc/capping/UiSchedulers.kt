/*
 * Holds a file-level KotlinLogging logger used for the view's debug output.
 */
package app.mfc.capping

import mu.KLogger
import mu.KotlinLogging

val uiScheduler: KLogger = KotlinLogging.logger { }
