/*
 * Shows a fixed network error alert that reuses the generic error title with a network-specific
 * message; the only button closes it.
 */
package com.velrilia.mobility.app.email.login.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class NetworkErrorDialog : NavHostDialogFragment() {

    /**
     * Neither the DialogInterface nor the button index is used; closing always goes through the
     * fragment's dismiss.
     */
    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.generic_error_title)
            .setMessage(ResourceIds.network_error_desc)
            .setPositiveButton(ResourceIds.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
