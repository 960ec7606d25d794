/*
 * Holds one shared KotlinLogging logger, created once when the object initializes.
 */
package app.tapcard.activities

import mu.KotlinLogging

object DebugLog {

    val logger = KotlinLogging.logger {}
}
