package app.stop.favorite

import nu.a_2
import nu.c_2

/**
 * One logger instance shared by the classes in this package.
 */
object AppLogger {
  val logger: a_2 = c_2.a { }
}
