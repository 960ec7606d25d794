package app.conductor.nav

import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.fragment.app.DialogFragment

/**
 * Returns the [NavController] set on the window of this dialog.
 *
 * @throws [IllegalStateException] if the dialog's window has no NavController set.
 */
public fun DialogFragment.getNavControllerFromDialog(): NavController {
    // A missing dialog or window also ends in the exception, with "null" shown as the view.
    val decorView = dialog?.window?.decorView
    return decorView?.findNavController()
        ?: throw IllegalStateException("View $decorView does not have a NavController set")
}
