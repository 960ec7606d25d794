/*
 * Provides one shared logger, used here to record preference load errors.
 */
package app.notification2

import mu.KotlinLogging

object NotificationLog {
    val logger = KotlinLogging.logger {}
}
