/*
 * Shows an alert dialog with the shared journey details error title, the network error message and
 * an OK button that dismisses it. It differs from the generic error dialog only in its message and
 * tag.
 */
package app.journey3

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

// =====================================================================================================================
// NETWORK ERROR DIALOG
// =====================================================================================================================
internal class JourneyDetailsNetworkErrorDialog : NavHostDialogFragment() {
    companion object {
        /**
         * Every dialog class here that has a companion tag uses a different string, so a tag
         * always identifies one dialog class.
         */
        private val tag = "JourneyDetailsNetworkError"
        fun getTag(): String = JourneyDetailsNetworkErrorDialog.Companion.tag
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.journey_details_error_title)
            .setMessage(ResourceIds.journey_details_network_error_message)
            .setPositiveButton(ResourceIds.dialog_ok) { _, _ ->
                dismiss()
            }
            .create()
    }
}
