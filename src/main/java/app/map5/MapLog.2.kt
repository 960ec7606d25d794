package app.map5

import nu.c_2

object MapLog {
  /**
   * Shared logger for the map classes.
   */
  val logger = c_2.a {}
}
