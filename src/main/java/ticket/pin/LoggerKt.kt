/*
 * Package-level logger that CreatePinController's handleUiModel writes debug output to.
 */
package ticket.pin

import mu.KotlinLogging

val log = KotlinLogging.logger {}
