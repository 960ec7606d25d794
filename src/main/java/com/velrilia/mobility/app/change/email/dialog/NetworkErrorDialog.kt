package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

/**
 * Dialog displayed when a network connectivity error occurs during the email change flow.
 */
class NetworkErrorDialog : NavHostDialogFragment() {
    /**
     * Shares the generic title and differs only in its message. No retry is offered, and OK only
     * dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.genericErrorTitle)
            .setMessage(ResourceIds.networkErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
}
