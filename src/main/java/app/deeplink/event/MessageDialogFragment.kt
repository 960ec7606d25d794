package app.deeplink.event

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds

class MessageDialogFragment() : DialogFragment() {
    /**
     * The title goes into the arguments, so the fragment recreated by the framework shows it too.
     */
    constructor(title: String) : this() {
        arguments = bundleOf("title" to title)
    }

    /**
     * The dialog shows the given title and one positive button that only dismisses it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("title"))
            .setPositiveButton(ResourceIds.dialogPositiveButton
            ) { _, _ -> dismiss() }
            .create()
}
