package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import ls.ErrorMessages
import app.conductor.nav.NavHostDialogFragment

/**
 * Error dialog shown when the authentication password is incorrect.
 * Accepts an optional `reason` argument to display a more specific message.
 *
 * **Arguments** `reason` (optional, drives a more descriptive message via [ErrorMessages.forReason]).
 */
class IncorrectPasswordErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing reason argument leaves this null, which selects the default message below.
        val reason = arguments?.getString("reason")
        val reasonMessage =
            reason?.let {
                ErrorMessages.forReason(requireContext(), it)
            }

        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.incorrectPasswordTitle)
            .apply {
                // A reason-derived message takes priority over the default, and the title is the
                // same either way.
                if (reasonMessage != null) {
                    setMessage(reasonMessage)
                } else {
                    setMessage(ResourceIds.incorrectPasswordMessage)
                }
            }.setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
    }
}
