/*
 * Builds a fallback one-button alert from the shared errorTitle, genericErrorMessage and okButton
 * ids, reading no arguments and keeping no state.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class GenericErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Called by the framework when the dialog is needed, and rebuilt from the same ids each
        // time.
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.errorTitle)
            .f(ResourceIds.genericErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }
}
