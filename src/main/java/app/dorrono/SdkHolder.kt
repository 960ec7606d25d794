package app.dorrono

import nu.c_2

/**
 * Top-level value built once, when this file's declarations first load.
 */
internal val sdk = c_2.a {}
