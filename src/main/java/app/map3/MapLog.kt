package app.map3

import nu.c_2

/**
 * Shared by this package; MapController also hands it to icon loading.
 */
val logger = c_2.a {}
