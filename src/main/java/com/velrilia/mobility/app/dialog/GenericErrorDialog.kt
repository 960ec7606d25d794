/*
 * Shows a modal alert with the shared error title and a generic message, both taken from
 * ResourceIds when the navigation host creates the dialog; its single OK button only dismisses it.
 */
package com.velrilia.mobility.app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class GenericErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.errorTitle)
            .setMessage(ResourceIds.genericErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
    }
}
