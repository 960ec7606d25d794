/*
 * Declares the module-internal logger used by the bottom-sheet setup code.
 */
package mapevent

import mu.KotlinLogging

internal val bottomSheetLogger = KotlinLogging.logger {}
