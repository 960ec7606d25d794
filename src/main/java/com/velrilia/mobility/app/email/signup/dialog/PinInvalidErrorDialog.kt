/*
 * Shows a fixed alert for an invalid PIN, reusing the generic error title with a PIN-specific
 * message; its one button only dismisses the fragment.
 */
package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class PinInvalidErrorDialog : NavHostDialogFragment() {

    /**
     * The DialogInterface and button index are not used; the fragment's dismiss closes the dialog.
     */
    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.generic_error_title)
            .setMessage(ResourceIds.pin_invalid_error_desc)
            .setPositiveButton(ResourceIds.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
