/*
 * Shows an alert dialog with a fixed title and info message whose single positive button just
 * dismisses it, so no choice is reported back to whoever showed it.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds

class InfoDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext()).run {
        setTitle(ResourceIds.dialog_title)
        setMessage(ResourceIds.info_dialog_message)
        setPositiveButton(ResourceIds.dialogPositiveButton) { _, _ -> dismiss() }
        create()
    }

    companion object
}
