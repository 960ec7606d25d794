/*
 * Holds the single logger that the favorites screen code writes to.
 */
package app.favorites3

import mu.KLogger
import mu.KotlinLogging

internal object FavoriteLogger {
  val logger: KLogger = KotlinLogging.logger { /* noOp */ }
}
