/*
 * Shows a fixed confirmation alert that an OTP was resent using the msisdn title and description;
 * it reads no arguments, and its one button dismisses it.
 */
package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class OtpMsisdnResentConfirmationDialog : NavHostDialogFragment() {

    /**
     * Both listener arguments are unused; the fragment's dismiss closes the dialog.
     */
    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.otp_msisdn_resent_confirmation_title)
            .setMessage(ResourceIds.otp_msisdn_resent_confirmation_desc)
            .setPositiveButton(ResourceIds.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
