package app.conductor.nav

import androidx.navigation.Navigation
import androidx.navigation.findNavController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Extend this class if you want to use a [DialogFragment] as a navigation destination. The dialog's
 * window is given the [F2.NavController] of the activity's window.
 */
internal abstract class NavHostDialogFragment : DialogFragment() {
    /**
     * Throws NullPointerException if the dialog or its window doesn't exist yet. A null activity
     * sets a null controller.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Set the activity's NavController on the dialog's window

        val dialogView = dialog?.window?.decorView!!
        Navigation.setViewNavController(dialogView, activity?.window?.decorView?.findNavController())
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
