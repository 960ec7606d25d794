package app.ondemand3

import mu.KLogger
import mu.KotlinLogging

private val noOpLog: () -> Unit = {}
/**
 * Logger named by KotlinLogging from the empty lambda's enclosing class.
 */
internal val checkerLogger: KLogger = KotlinLogging.logger(noOpLog)
