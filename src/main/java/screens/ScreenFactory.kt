/*
 * Supplies the nav graph provider for screens; createScreen returns a new ErrorDialogDestination
 * on each call.
 */
package screens

import app.conductor.nav.NavGraphProvider
import app.ui.dialog.ErrorDialogDestination

abstract class ScreenFactory {
    companion object {
        fun createScreen() : NavGraphProvider {
            return ErrorDialogDestination()
        }
    }
}
