/*
 * Shows a resend-confirmation alert that reuses the msisdn confirmation title but pairs it with
 * its own resent description; the single button only dismisses it.
 */
package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class OtpResentConfirmationDialog : NavHostDialogFragment() {

    /**
     * Ignores both listener arguments and dismisses through the fragment.
     */
    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.otp_msisdn_resent_confirmation_title)
            .setMessage(ResourceIds.otp_resent_confirmation_desc)
            .setPositiveButton(ResourceIds.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
