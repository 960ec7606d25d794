/*
 * Shows the shared error title with a network error message; its single OK button only dismisses
 * the dialog, and the dialog offers no retry action.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class NetworkErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.errorTitle)
            .setMessage(ResourceIds.networkErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
    }
}
