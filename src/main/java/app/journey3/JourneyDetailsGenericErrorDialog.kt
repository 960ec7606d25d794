/*
 * Shows an alert dialog with the shared journey details error title, the generic error message and
 * an OK button that dismisses it. requireContext throws if the fragment is not attached, so the
 * dialog can only be built while it is.
 */
package app.journey3

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

//=====================================================================================================================
// GENERIC ERROR DIALOG
//=====================================================================================================================
internal class JourneyDetailsGenericErrorDialog : NavHostDialogFragment() {
    companion object {
        private val tag = "JourneyDetailsGenericError"
        /**
         * Exposes the private constant, so callers can read the tag without reaching the field.
         */
        fun getTag(): String = JourneyDetailsGenericErrorDialog.Companion.tag
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.journey_details_error_title)
            .setMessage(ResourceIds.journey_details_generic_error_message)
            .setPositiveButton(ResourceIds.dialog_ok) { _, _ ->
                dismiss()
            }
            .create()
    }
}
