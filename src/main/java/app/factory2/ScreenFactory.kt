/*
 * Companion object that supplies the controller class for this screen and builds a new
 * StopDetailsNavigation on each createFragment call.
 */
package app.factory2

import app.conductor.nav.NavGraphProvider
import app.departures.IxraRexFragment
import com.bluelinelabs.conductor.Controller
import app.stopdetails.StopDetailsNavigation

internal abstract class ScreenFactory {

  companion object Factory {

    fun getFragmentClass(): Class<out Controller> = IxraRexFragment::class.java

    fun createFragment(): NavGraphProvider = StopDetailsNavigation()
  }
}
