/*
 * Shares one kotlin-logging logger, named after this object, across on-demand code.
 */
package app.ondemand3

import mu.KotlinLogging

internal object OnDemandLoggerProvider {
  val logger = KotlinLogging.logger { }
}
