/*
 * Shows an authentication error alert whose message can come from a "reason" string in the
 * fragment arguments, mapped by ErrorMessages.forReason, with a fixed description used otherwise;
 * the one button dismisses it.
 */
package com.velrilia.mobility.app.email.login.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import ls.ErrorMessages
import app.conductor.nav.NavHostDialogFragment

class IncorrectEmailOrPasswordErrorDialog : NavHostDialogFragment() {

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Stays null when there is no arguments bundle or no "reason" string in it, so forReason
        // is only called with a non-null reason and requireContext must already work here.
        val message = arguments?.getString("reason")?.let { ErrorMessages.forReason(requireContext(), it) }
        // Falls back to the default description when no reason-specific message is available.
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.authentication_error_title)
            .apply { if (message != null) setMessage(message) else setMessage(ResourceIds.authentication_error_desc) }
            .setPositiveButton(ResourceIds.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
