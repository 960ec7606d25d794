/*
 * Builds a one-button confirmation alert from otpResentTitle, otpResentMessage and okButton, with
 * the same title as OtpMsisdnResentConfirmationDialog.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class OtpResentConfirmationDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Nothing comes from arguments or savedInstanceState, so every instance looks the same.
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.otpResentTitle)
            .f(ResourceIds.otpResentMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }
}
