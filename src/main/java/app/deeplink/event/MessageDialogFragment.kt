package app.deeplink.event

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds

class MessageDialogFragment(private val title: String) : DialogFragment() {
    /**
     * The dialog shows the given title and one positive button that only dismisses it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setPositiveButton(ResourceIds.dialogPositiveButton
            ) { _, _ -> dismiss() }
            .create()
}
