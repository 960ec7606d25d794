package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

/**
 * Dialog displayed when the entered OTP code does not match the expected value.
 */
class OtpMismatchErrorDialog : NavHostDialogFragment() {
    /**
     * Reads no arguments and changes no input state. OK only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.otpMismatchTitle)
            .setMessage(ResourceIds.otpMismatchMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
}
