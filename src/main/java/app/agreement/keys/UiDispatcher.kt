/*
 * Holds the single logger the email entry presenter traces through.
 */
package app.agreement.keys

import mu.KotlinLogging

internal object UiDispatcher {

    @JvmField
    val scheduler = KotlinLogging.logger {}

    fun getScheduler() = scheduler
}
