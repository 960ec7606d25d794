/*
 * Creates a KotlinLogging logger that is kept private in a file-private object.
 */
package ondemand2

import mu.KotlinLogging

private object SharedUnitRegistry {
    private val unitValue = KotlinLogging.logger { Unit }
}
