/*
 * Reports a wrong email or password and prefers a message supplied by the caller over the default
 * text.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import localization.localize
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class IncorrectEmailOrPasswordErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An optional reason string in the arguments bundle is passed through localize with the
        // current context; if there are no arguments or no reason, localizedReason stays null.
        val localizedReason = arguments
            ?.getString("reason")
            ?.let {
                requireContext().localize(it)
            }

        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.incorrectEmailOrPasswordTitle)
            .apply {
                // A null reason falls back to the stock incorrectEmailOrPasswordMessage from
                // ResourceIds.
                if (localizedReason != null) {
                    setMessage(localizedReason)
                } else {
                    setMessage(ResourceIds.incorrectEmailOrPasswordMessage)
                }
            }
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
    }
}
