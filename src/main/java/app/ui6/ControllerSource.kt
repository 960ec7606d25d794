package app.ui6

import com.bluelinelabs.conductor.Controller

/**
 * Source of a controller.
 */
fun interface ControllerSource {
  /**
   * Implementations decide whether each call returns a new or shared controller.
   */
  fun controller(): Controller
}
