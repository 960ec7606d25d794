/*
 * Builds a ControllerNavigator destination for a route, then attaches the Controller class to
 * create and a view-retention flag to it.
 */
package app.conductor.nav

import com.bluelinelabs.conductor.Controller
import androidx.navigation.NavDestinationBuilder
import kotlin.reflect.KClass

class ControllerDestination internal constructor(
  navigator: ControllerNavigator,
  route: String,
  val removesFromViewOnPush: Boolean,
  val controllerClass: KClass<out Controller>,
) : NavDestinationBuilder<ControllerNavigator.Destination>(navigator, route) {

  override fun build(): ControllerNavigator.Destination {
    // The base builder's result is patched afterwards, so these two fields override whatever it
    // set.
    return super.build().apply {
      controllerClass = this@ControllerDestination.controllerClass.java
      retainViewMode = removesFromViewOnPush
    }
  }
}
