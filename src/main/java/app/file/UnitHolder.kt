/*
 * Holds one shared logger used for download progress messages.
 */
package app.file

import mu.KotlinLogging

internal object UnitHolder {
    val unitLogger = KotlinLogging.logger { }
}
