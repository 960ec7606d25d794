/*
 * Shows an alert whose title and message are resource ids read from its arguments under
 * KEY_TITLE_RES_ID and KEY_MESSAGE_RES_ID, with an OK button that dismisses it.
 */
package ralnetia

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds

class MessageDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Ids that are not positive count as missing
        val titleResId = requireArguments().getInt(KEY_TITLE_RES_ID, NO_RESOURCE_ID).takeIf { it > 0 }
        val messageResId =
            requireArguments().getInt(KEY_MESSAGE_RES_ID, NO_RESOURCE_ID).takeIf { it > 0 }
        // Missing keys yield the -1 default, which fails the positive check. requireNotNull then
        // throws, so the dialog cannot be created without both ids.
        val title = requireNotNull(titleResId)
        val message = requireNotNull(messageResId)

        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(ResourceIds.dialog_ok, { _, _ -> onOkClicked() })
            .create()
    }

    private fun onOkClicked() {
        dismiss()
    }

    companion object {
        const val KEY_TITLE_RES_ID = "key.titleResId"
        const val KEY_MESSAGE_RES_ID = "key.messageResId"
        private const val NO_RESOURCE_ID = -1
    }
}
