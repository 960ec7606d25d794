/*
 * Package-wide KotlinLogging logger used by the view model's error and debug output.
 */
package app.agreement.keys

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {}
