/*
 * Declares the package-wide logger, used here for warnings about unknown order states.
 */
package app.orderdetails

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
