@file:JvmName("SharedUnitAction")

package app.wallet4

import nu.c_2

/**
 * A logger for this package, kept internal to the module.
 */
internal val logger = c_2.a { }
