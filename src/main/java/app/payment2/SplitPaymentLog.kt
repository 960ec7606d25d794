/*
 * Holds one shared logger that the split payment screen code logs through.
 */
package app.payment2

import mu.KLogger
import mu.KotlinLogging

object SplitPaymentLog {

    private val LOG = KotlinLogging.logger {}

    val logger: KLogger
        get() = LOG
}
