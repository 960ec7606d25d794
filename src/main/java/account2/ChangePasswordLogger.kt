/*
 * Exposes one shared top-level logger that the change-password presenter uses for debug output.
 */
package account2

import mu.KLogger
import mu.KotlinLogging

val changePasswordLogger: KLogger = KotlinLogging.logger {}
