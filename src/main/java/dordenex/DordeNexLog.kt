/*
 * Package-level logger; the controller in this package writes its warnings here.
 */
package dordenex

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
