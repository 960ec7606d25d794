/*
 * Shows a fixed alert when requesting a one-time code fails; pressing OK only dismisses it.
 */
package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

/**
 * Dialog displayed when an OTP code request fails.
 */
class OtpRequestErrorDialog : NavHostDialogFragment() {
    /**
     * Title and message come from the otpRequestError entries in ResourceIds; the button uses the
     * shared okButton label.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.otpRequestErrorTitle)
            .setMessage(ResourceIds.otpRequestErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
}
