/*
 * Builds a one-button alert from the identifierAlreadyInUse title and message ids and the shared
 * okButton, with no arguments read and no state kept.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class IdentifierAlreadyInUseErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.identifierAlreadyInUseTitle)
            .f(ResourceIds.identifierAlreadyInUseMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }
}
