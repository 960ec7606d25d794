/*
 * Holds one KotlinLogging logger that the package's code shares.
 */
package ondemand2

import mu.KotlinLogging

internal object SharedUnitHolder {
    val unitValue = KotlinLogging.logger { Unit }
}
