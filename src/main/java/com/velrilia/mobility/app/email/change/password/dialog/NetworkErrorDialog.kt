/*
 * Shows a fixed alert built from resource ids, with the shared error title, a network error
 * message and a single OK button.
 */
package com.velrilia.mobility.app.email.change.password.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class NetworkErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(ResourceIds.errorTitle)
        .setMessage(ResourceIds.networkErrorMessage)
        .setPositiveButton(ResourceIds.ok) { di, i -> onPositiveClick(di, i) }
        .create()

    /**
     * Closes the dialog through the base class's dismissSafely rather than the DialogInterface it
     * receives.
     */
    private fun onPositiveClick(di: DialogInterface, i: Int) {
        dismissSafely()
    }
}
