/*
 * Shows a fixed alert reporting that the entered OTP did not match; it reads no arguments and its
 * one button dismisses the fragment.
 */
package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class OtpMismatchErrorDialog : NavHostDialogFragment() {

    /**
     * Ignores both listener arguments and closes the dialog through the fragment's own dismiss.
     */
    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.otp_mismatch_error_title)
            .setMessage(ResourceIds.otp_mismatch_error_desc)
            .setPositiveButton(ResourceIds.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
