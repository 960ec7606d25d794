/*
 * Shows an alert with the OTP delivery error title and message from ResourceIds; its single OK
 * button dismisses the dialog and takes no other action.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class OtpDeliveryErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.otpDeliveryErrorTitle)
            .setMessage(ResourceIds.otpDeliveryErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
    }
}
