/*
 * Supplies the home screen controller class, and a new ProfileMsisdnNavigation on each call as the
 * NavGraphProvider.
 */
package providers

import app.conductor.nav.NavGraphProvider
import app.profile.nav.ProfileMsisdnNavigation
import com.bluelinelabs.conductor.Controller

object ScreenModule {
    fun getControllerClass(): Class<out Controller> {
        return HomeScreenController::class.java
    }

    fun createChangeHandler(): NavGraphProvider = ProfileMsisdnNavigation()
}
