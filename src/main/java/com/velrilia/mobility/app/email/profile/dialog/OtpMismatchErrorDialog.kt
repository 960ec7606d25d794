/*
 * Builds a one-button alert from otpMismatchTitle, otpMismatchMessage and the shared okButton,
 * with no arguments and no state.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class OtpMismatchErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // savedInstanceState goes unused because every value comes from fixed resource ids.
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.otpMismatchTitle)
            .f(ResourceIds.otpMismatchMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }
}
