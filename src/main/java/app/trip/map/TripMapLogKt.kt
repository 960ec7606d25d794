/*
 * Internal logger shared by the trip map package, used by TripMapRenderer.
 */
package app.trip.map

import logging.LoggerFactory

internal val logger =
  LoggerFactory.logger {  }
