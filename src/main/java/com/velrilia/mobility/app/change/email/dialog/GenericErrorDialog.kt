package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

/**
 * Fallback error dialog for failures during the email change flow.
 *
 * Shows a generic title and message, then dismisses on OK.
 */
class GenericErrorDialog : NavHostDialogFragment() {
    /**
     * Reads no arguments and reports nothing back. OK only dismisses, so any follow-up is left to
     * whoever showed the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.genericErrorTitle)
            .setMessage(ResourceIds.genericErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
}
