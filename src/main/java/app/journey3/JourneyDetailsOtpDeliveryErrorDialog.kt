/*
 * Shows an alert dialog with the otp delivery error title and message and an OK button that
 * dismisses it. Unlike the journey details dialogs, it uses its own title rather than the shared
 * one.
 */
package app.journey3

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class JourneyDetailsOtpDeliveryErrorDialog : NavHostDialogFragment() {
    companion object {
        private val tag = "JourneyDetailsOtpDeliveryError"
        fun getTag(): String = JourneyDetailsOtpDeliveryErrorDialog.Companion.tag
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.otp_delivery_error_title)
            .setMessage(ResourceIds.otp_delivery_error_message)
            .setPositiveButton(ResourceIds.dialog_ok) { _, _ ->
                dismiss()
            }
            .create()
    }
}
