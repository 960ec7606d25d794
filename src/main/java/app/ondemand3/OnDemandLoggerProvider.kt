package app.ondemand3

import nu.c_2

/**
 * A single logger shared across the package; the receiver logs through it.
 */
internal object OnDemandLoggerProvider {
  val logger = c_2.a { }
}
