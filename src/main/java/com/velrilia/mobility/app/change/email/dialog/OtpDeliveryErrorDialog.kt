/*
 * Shows a fixed alert when delivering the one-time code fails; pressing OK only dismisses it.
 */
package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

/**
 * Dialog displayed when OTP delivery fails.
 */
class OtpDeliveryErrorDialog : NavHostDialogFragment() {
    /**
     * Text comes from the otpDeliveryError entries in ResourceIds; the button reuses the shared
     * okButton label.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.otpDeliveryErrorTitle)
            .setMessage(ResourceIds.otpDeliveryErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
}
