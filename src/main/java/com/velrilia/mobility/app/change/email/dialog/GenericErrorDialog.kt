package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Fallback error dialog for failures during the email change flow.
 *
 * Shows a generic title and message, then dismisses on OK.
 */
class GenericErrorDialog : BaseDialogFragment() {
    /**
     * Reads no arguments and reports nothing back. OK only dismisses, so any follow-up is left to
     * whoever showed the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(StringRes.genericErrorTitle)
            .setMessage(StringRes.genericErrorMessage)
            .setPositiveButton(StringRes.okButton) { _, _ -> dismiss() }
            .create()
}
