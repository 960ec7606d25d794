/*
 * Shows a one-button alert whose title and message come from string resource ids in the fragment
 * arguments; the OK button only dismisses it.
 */
package affiliate

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds

class AlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing key yields the -1 default and takeIf turns any non-positive id into null, so
        // the checks below throw IllegalArgumentException.
        val titleResId = requireArguments().getInt(KEY_TITLE_RES_ID, -1).takeIf { it > 0 }
        val messageResId = requireArguments().getInt(KEY_MESSAGE_RES_ID, -1).takeIf { it > 0 }
        requireNotNull(titleResId)
        requireNotNull(messageResId)

        return AlertDialog.Builder(requireContext())
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setPositiveButton(ResourceIds.ok) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val KEY_TITLE_RES_ID = "key.titleResId"
        private const val KEY_MESSAGE_RES_ID = "key.messageResId"
    }
}
