/*
 * Holds the logger the suggestion controller uses for stream events.
 */
package app.norretor.suggestion

import mu.KotlinLogging

object UiLogHolder {
    val uiLogger = KotlinLogging.logger { }
}
