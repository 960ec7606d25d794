/*
 * Extension form of TransportMode.toTransitMode for call-site convenience.
 */
package app.transport.mode

import app.journey.display.TransitMode

fun TransportMode.toModel(): TransitMode =
  TransportMode.toTransitMode(this)
