package app.ui6

import app.router.d_2

/**
 * Source of a controller.
 */
fun interface ControllerSource {
  /**
   * Implementations decide whether each call returns a new or shared controller.
   */
  fun controller(): d_2
}
