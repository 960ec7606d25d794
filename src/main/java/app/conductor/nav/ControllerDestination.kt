package app.conductor.nav

import app.router.Controller
import navigation.ComposableDestinationBuilder
import kotlin.reflect.KClass

class ControllerDestination internal constructor(
  navigator: ControllerNavigator,
  route: String,
  val removesFromViewOnPush: Boolean,
  val controllerClass: KClass<out Controller>,
) : ComposableDestinationBuilder<ControllerNavigator.ControllerDestination>(navigator, route) {

  /**
   * Builds the base destination, then stores the controller class and the removesFromViewOnPush
   * flag (as retain-view mode) on it.
   */
  override fun createDestination(): ControllerNavigator.ControllerDestination {
    return super.createDestination().apply {
      setControllerClass(controllerClass.java)
      setRetainViewMode(removesFromViewOnPush)
    }
  }
}
