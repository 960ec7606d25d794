package app.tripdetail

import io.github.oshai.kotlinlogging.KotlinLogging

/**
 * Logger shared by this package; its name is taken from the enclosing file.
 */
val lazyUnit = KotlinLogging.logger {}
