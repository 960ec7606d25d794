/*
 * Confirms an action rather than reporting an error: it shows the otpMsisdnResent title and
 * message from ResourceIds and one OK button that dismisses, and it reads nothing from arguments.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class OtpMsisdnResentConfirmationDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.otpMsisdnResentTitle)
            .setMessage(ResourceIds.otpMsisdnResentMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
    }
}
