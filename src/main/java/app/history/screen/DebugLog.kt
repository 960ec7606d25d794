package app.history.screen

/**
 * Package-level, so every file in this package uses one instance.
 */
val logger = nu.c_2.a {}
