/*
 * Provides one logger, created when the object is first used.
 */
package app.norretor.suggestion

import mu.KotlinLogging

object SuggestionLogHolder {
    val suggestionLogger = KotlinLogging.logger { }
}
