/*
 * Shows a fixed authentication error alert for the signup flow, using the authentication title and
 * description, with a single button that only dismisses it.
 */
package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class NotAuthorizeErrorDialog : NavHostDialogFragment() {

    /**
     * Both listener arguments are unused; closing goes through the fragment's dismiss, not the
     * passed DialogInterface.
     */
    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.authentication_error_title)
            .setMessage(ResourceIds.authentication_error_desc)
            .setPositiveButton(ResourceIds.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
