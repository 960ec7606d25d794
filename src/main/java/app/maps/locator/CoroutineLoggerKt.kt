package app.maps.locator

/**
 * Private to this file, unlike the package-wide logger in AppLoggerKt.
 */
private val logger = nu.c_2.a {}
