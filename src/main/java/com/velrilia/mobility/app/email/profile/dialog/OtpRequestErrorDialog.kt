/*
 * Builds a one-button alert from otpRequestErrorTitle, otpRequestErrorMessage and the shared
 * okButton, reading no arguments and keeping no state.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class OtpRequestErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The button's dialog and index parameters are ignored, and only i() runs.
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.otpRequestErrorTitle)
            .f(ResourceIds.otpRequestErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }
}
