/*
 * Shows an alert built from shared resource ids with a single positive button that only dismisses;
 * the OTP expired error title and message ids go to the builder's n and f calls.
 */
package com.velrilia.mobility.app.email.forgot.password.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class OtpExpiredErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireContext throws if the fragment is not attached when the dialog is created.
        return AlertDialog.Builder(requireContext())
                .n(ResourceIds.otpExpiredErrorTitle)
                .f(ResourceIds.otpExpiredErrorMessage)
                .setPositiveButton(ResourceIds.dismissButton) { _, _ -> dismiss() }
                .create()
    }
}
