/*
 * Supplies the confirmation screen's navigator, nav graph provider and controller class through a
 * companion object, so callers can reach them without holding an instance.
 */
package app.confirmation.di

import app.conductor.nav.NavGraphProvider
import mg.ConfirmationNavigator
import com.bluelinelabs.conductor.Controller
import com.velrilia.mobility.app.confirmation.ConfirmationController
import confirmation2.ConfirmationRoute
import confirmation2.ConfirmationScreenFactory

interface ConfirmationDependencies {

    companion object {
        /**
         * Each of these getters builds a new instance on every access instead of caching one.
         */
        val router: ConfirmationNavigator get() = ConfirmationScreenFactory()
        val handler: NavGraphProvider get() = ConfirmationRoute()
        val screenClass: Class<out Controller> get() = ConfirmationController::class.java
    }
}
