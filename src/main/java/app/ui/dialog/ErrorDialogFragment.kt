/*
 * Builds an AlertDialog from the arguments declared for the error dialog route, using DialogRoute
 * to read each one from the arguments bundle. The title comes from the header, and the message and
 * each button appear only when their argument is present. When both a return route and that
 * button's action id are set, a tap sends a DialogResult carrying the action id and the dialog id
 * to that route through the nav controller, then dismisses the dialog.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.conductor.nav.getNavControllerFromDialog
import app.conductor.nav.setNavigationResultX
import app.dialog2.DialogRoute

internal class ErrorDialogFragment : NavHostDialogFragment() {
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialogRouteParser = DialogRoute
    // requireNotNull throws if the fragment has no arguments. The bundle@ label lets the nested
    // apply blocks reach the Bundle, because inside apply "this" is the builder.
    return requireNotNull(arguments).run bundle@{
      val isDismissible = dialogRouteParser.getIsDismissible(this)
      val dialogBuilder = AlertDialog.Builder(requireContext())
        .apply {
          val returnResultToRoute = dialogRouteParser.getReturnResultToRoute(this@bundle)
          val id = dialogRouteParser.getId(this@bundle)
          setCancelable(isDismissible)
          // The fragment's flag is set as well, because DialogFragment applies its own cancelable
          // state to the dialog it shows.
          this@ErrorDialogFragment.isCancelable = isDismissible

          setTitle(dialogRouteParser.getHeader(this@bundle))

          dialogRouteParser.getDescription(this@bundle)?.let { setMessage(it) }

          dialogRouteParser.getPositiveButton(this@bundle)?.let {
            setPositiveButton(it) { dialogInterface: DialogInterface, which: Int ->
              if (returnResultToRoute != null) {
                // With a return route but no positive action id, the tap sends nothing and only
                // dismisses.
                dialogRouteParser.getPositiveButtonActionId(this@bundle)?.let { actionId ->
                  this@ErrorDialogFragment.getNavControllerFromDialog().setNavigationResultX(
                    returnResultToRoute,
                    DialogRoute.DialogResult(actionId, id),
                    returnResultToRoute,
                  )
                }
              }
              // The dialog is dismissed whether or not a result was sent.
              dismiss()
            }
          }

          dialogRouteParser.getNegativeButton(this@bundle)?.let {
            setNegativeButton(it) { dialogInterface: DialogInterface, which: Int ->
              if (returnResultToRoute != null) {
                dialogRouteParser.getNegativeButtonActionId(this@bundle)?.let { actionId ->
                  this@ErrorDialogFragment.getNavControllerFromDialog().setNavigationResultX(
                    returnResultToRoute,
                    DialogRoute.DialogResult(actionId, id),
                    returnResultToRoute,
                  )
                }
              }
              dismiss()
            }
          }
        }
      dialogBuilder.create().apply {
        // Touching outside the dialog cancels it under the same flag that controls back-press
        // cancelling.
        setCanceledOnTouchOutside(isDismissible)
      }
    }
  }
}
