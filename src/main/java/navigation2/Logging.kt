/*
 * Package-level logger that the navigation code uses for debug and error messages.
 */
package navigation2

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
