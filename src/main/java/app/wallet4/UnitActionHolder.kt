@file:JvmName("UnitActionHolder")

package app.wallet4

import mu.KotlinLogging

/**
 * Handed to DorvoRioRepository as the logger for its state store.
 */
internal val dorvoRioLogger = KotlinLogging.logger { }
