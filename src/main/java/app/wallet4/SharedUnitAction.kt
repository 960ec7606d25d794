/*
 * Holds a package-internal logger, with JvmName setting its Java facade class name.
 */
@file:JvmName("SharedUnitAction")

package app.wallet4

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }
