/*
 * Confirms that the one-time code was sent again; pressing OK only dismisses the dialog.
 */
package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

/**
 * Dialog displayed when the OTP code has been successfully resent.
 */
class OtpResentConfirmationDialog : NavHostDialogFragment() {
    /**
     * No arguments or saved state are read, so every instance shows the same text.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.otpResentTitle)
            .setMessage(ResourceIds.otpResentMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
}
