/*
 * Builds a navigation graph whose only destination, which is also its start, shows
 * ErrorDialogFragment as a dialog under DialogRoute.ROUTE. The graph declares every argument the
 * fragment reads. Id and header are required strings. Description, the two button labels, their
 * action ids and the return route are nullable strings that default to null. The dismissible flag
 * is a boolean that defaults to true.
 */
package app.ui.dialog

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.dialog
import app.conductor.nav.NavGraphProvider
import app.dialog2.DialogRoute

class ErrorDialogDestination : NavGraphProvider {

  override fun createRootGraph(navController: NavController): NavGraph {
    return navController.createGraph(startDestination = DialogRoute.ROUTE) {
      dialog<ErrorDialogFragment>(route = DialogRoute.ROUTE) {
        label = "Error Dialog Screen"
        // This argument and the header have no default, so navigating to the route must supply
        // both.
        argument(name = DialogRoute.ARG_KEY_ID) { type = NavType.StringType }
        argument(name = DialogRoute.ARG_KEY_HEADER) { type = NavType.StringType }
        argument(name = DialogRoute.ARG_KEY_DESCRIPTION) {
          type = NavType.StringType
          nullable = true
          defaultValue = null
        }
        argument(name = DialogRoute.ARG_KEY_POSITIVE_BUTTON) {
          type = NavType.StringType
          nullable = true
          defaultValue = null
        }
        argument(name = DialogRoute.ARG_KEY_POSITIVE_BUTTON_ACTION_ID) {
          type = NavType.StringType
          nullable = true
          defaultValue = null
        }
        argument(name = DialogRoute.ARG_KEY_NEGATIVE_BUTTON) {
          type = NavType.StringType
          nullable = true
          defaultValue = null
        }
        argument(name = DialogRoute.ARG_KEY_NEGATIVE_BUTTON_ACTION_ID) {
          type = NavType.StringType
          nullable = true
          defaultValue = null
        }
        // This argument is not nullable. When it is left out, the dialog can be cancelled.
        argument(name = DialogRoute.ARG_KEY_IS_DISMISSIBLE) {
          type = NavType.BoolType
          defaultValue = true
        }
        // When this is null, a button tap only dismisses the dialog and sends no result.
        argument(name = DialogRoute.RETURN_RESULT_TO_ROUTE) {
          type = NavType.StringType
          nullable = true
          defaultValue = null
        }
      }
    }
  }
}
