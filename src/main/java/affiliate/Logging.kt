/*
 * Declares one logger shared across this package.
 */
package affiliate

import mu.KotlinLogging

val log = KotlinLogging.logger { }
