/*
 * Shows a one-button alert saying the OTP request failed; OK only dismisses the dialog, so no
 * navigation or other state change follows from it.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class OtpRequestErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(ResourceIds.otpRequestErrorTitle)
                .setMessage(ResourceIds.otpRequestErrorMessage)
                .setPositiveButton(ResourceIds.ok) { dialog, _ -> dismiss() }
                .create()
    }

}
