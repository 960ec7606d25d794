/*
 * Shows a one-button alert confirming the OTP was sent again; OK only dismisses the dialog and
 * triggers nothing else.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class OtpResentConfirmationDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(ResourceIds.otpResentTitle)
                .setMessage(ResourceIds.otpResentMessage)
                .setPositiveButton(ResourceIds.ok) { dialog, _ -> dismiss() }
                .create()
    }

}
