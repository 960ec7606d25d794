package topup

import nu.c_2

/**
 * Top-level value, so every file in package topup uses it without import.
 */
val LOGGER = c_2.a { }
