package app.ondemand3

import mu.KLogger
import mu.KotlinLogging

private val noOpLog: () -> Unit = {}
/**
 * Logger named by KotlinLogging from the empty lambda's enclosing class, used for deep-link
 * messages.
 */
internal val deepLinkLogger: KLogger = KotlinLogging.logger(noOpLog)
