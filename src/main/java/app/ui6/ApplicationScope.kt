package app.ui6

import nu.c_2

/**
 * Top-level and internal to the module; it is initialized once, on first access.
 */
internal val applicationScope = c_2.a {}
