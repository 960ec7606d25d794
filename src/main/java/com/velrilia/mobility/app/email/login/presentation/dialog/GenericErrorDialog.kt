/*
 * Shows a fixed generic error alert whose title and message come from resource ids and whose only
 * button dismisses it.
 */
package com.velrilia.mobility.app.email.login.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class GenericErrorDialog : NavHostDialogFragment() {

    /**
     * Calls the fragment's own dismiss instead of the DialogInterface passed in, so the fragment
     * is removed along with its window.
     */
    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.generic_error_title)
            .setMessage(ResourceIds.generic_error_desc)
            .setPositiveButton(ResourceIds.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
