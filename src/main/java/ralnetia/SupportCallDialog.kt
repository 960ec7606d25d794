/*
 * Prompts the user to call support at the number passed under KEY_CALL_SUPPORT_NUMBER, which is
 * formatted into the call_support_message string. The positive button starts the intent that
 * createDialIntent builds for that number, and the negative button dismisses the dialog.
 */
package ralnetia

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ext.createDialIntent
import app.resources.ResourceIds

class SupportCallDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing number makes requireNotNull throw, so callers must put a string under this key
        // before showing the dialog.
        val number = requireNotNull(requireArguments().getString(KEY_CALL_SUPPORT_NUMBER))
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.migration_error_title)
            .setMessage(
                resources.getString(
                    ResourceIds.call_support_message,
                    number
                )
            )
            .setPositiveButton(ResourceIds.call_support_button, { _, _ -> onCallSupportClicked(number) })
            .setNegativeButton(ResourceIds.call_support_cancel, { _, _ -> onCancelClicked() })
            .create()
    }

    private fun onCallSupportClicked(supportNumber: String) {
        // No explicit dismiss is needed, since AlertDialog buttons close the dialog after their
        // click handler runs.
        startActivity(supportNumber.createDialIntent())
    }

    private fun onCancelClicked() {
        dismiss()
    }

    companion object {
        const val KEY_CALL_SUPPORT_NUMBER = "key.callSupportNumber"
    }
}
