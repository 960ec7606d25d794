/*
 * Package-wide logger that AppWorkerFactory uses to warn about unmatched worker classes.
 */
package app.work.factory

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {}
