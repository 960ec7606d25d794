/*
 * Shows an alert for an intercepted email change; closing it by OK or by cancel calls N with the
 * exit destination once.
 */
package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import emailchange.ConstraintIds
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment
import yk.RouterProvider

/**
 * Dialog displayed when the email change is intercepted.
 * Cancelling or dismissing the dialog navigates to the exit destination.
 */
class InterceptedErrorDialog : NavHostDialogFragment() {
    /**
     * Set by onCancel so the dismiss that follows a cancel skips a second N call.
     */
    private var cancelRouted = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.genericErrorTitle)
            .setMessage(ResourceIds.interceptedErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelRouted = true
        RouterProvider.routerFor(this).N(ConstraintIds.interceptedExitDestination)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A cancel also dismisses, so after onCancel this skips; OK reaches only here. Clearing
        // the flag readies the next close.
        if (!cancelRouted) RouterProvider.routerFor(this).N(ConstraintIds.interceptedExitDestination)
        cancelRouted = false
    }
}
