/*
 * Shows an alert dialog with the journey details error title and message and a single OK button
 * that closes it. Unlike the other dialogs here it extends DialogFragment directly and has no tag.
 */
package app.journey3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds

class JourneyDetailsErrorDialog : DialogFragment() {
    companion object

    /**
     * Both arguments are ignored, because the button only ever dismisses this fragment.
     */
    private fun onPositiveClick(dialog: DialogInterface, whichButton: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.journey_details_error_title)
            .setMessage(ResourceIds.journey_details_error_message)
            .setPositiveButton(ResourceIds.dialog_ok) { dialog: DialogInterface, whichButton: Int ->
                this.onPositiveClick(
                    dialog,
                    whichButton
                )
            }
            .create()
    }
}
