package app.support.model

import nu.c_2

/**
 * Top-level, so one logger serves every file in app.support.model.
 */
val logger = c_2.a {}
