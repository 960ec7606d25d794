/*
 * Builds a one-button alert from otpExpiredTitle, otpExpiredMessage and the shared okButton, with
 * no arguments and no state.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class OtpExpiredErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built fresh from fixed ids, so there is nothing to restore from
        // savedInstanceState.
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.otpExpiredTitle)
            .f(ResourceIds.otpExpiredMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }
}
