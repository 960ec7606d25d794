/*
 * Shows a fixed alert telling the user the new email address is already taken; pressing OK only
 * dismisses it.
 */
package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

/**
 * Dialog displayed when the new email address is already in use.
 */
class IdentifierAlreadyInUseErrorDialog : NavHostDialogFragment() {
    /**
     * Builds a new AlertDialog from the fragment's context each time the framework asks; no
     * arguments are read.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.identifierAlreadyInUseTitle)
            .setMessage(ResourceIds.identifierAlreadyInUseMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
}
