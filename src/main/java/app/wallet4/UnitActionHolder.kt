@file:JvmName("UnitActionHolder")

package app.wallet4

import nu.c_2

/**
 * Handed to DorvoRioRepository as the logger for its state store.
 */
internal val dorvoRioLogger = c_2.a { }
