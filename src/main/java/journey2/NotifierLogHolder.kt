/*
 * Holds the shared logger that the notification posting code writes to.
 */
package journey2

import mu.KotlinLogging

internal val notifierLogger = KotlinLogging.logger {}
