/*
 * Exposes one shared top-level logger created through KotlinLogging.
 */
package account2

import mu.KLogger
import mu.KotlinLogging

val accountLogger: KLogger = KotlinLogging.logger {}
