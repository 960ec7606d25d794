/*
 * Builds a one-button alert from the otpDeliveryError title and message ids and the shared
 * okButton, reading no arguments and keeping no state.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class OtpDeliveryErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The button callback ignores both of its parameters and only calls i().
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.otpDeliveryErrorTitle)
            .f(ResourceIds.otpDeliveryErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }
}
