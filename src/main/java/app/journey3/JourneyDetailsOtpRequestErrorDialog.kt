/*
 * Shows an alert dialog with the otp request error title and message and an OK button that
 * dismisses it. It mirrors the otp delivery error dialog and differs only in its title, message
 * and tag.
 */
package app.journey3

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class JourneyDetailsOtpRequestErrorDialog : NavHostDialogFragment() {
    companion object {
        private val tag = "JourneyDetailsOtpRequestError"
        fun getTag(): String = JourneyDetailsOtpRequestErrorDialog.Companion.tag
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.otp_request_error_title)
            .setMessage(ResourceIds.otp_request_error_message)
            .setPositiveButton(ResourceIds.dialog_ok) { _, _ ->
                dismiss()
            }
            .create()
    }
}
