/*
 * Shows the invalid-current-password alert. It prefers a localized message looked up from an
 * optional "reason" argument and falls back to a fixed message resource. The single OK button
 * dismisses it.
 */
package com.velrilia.mobility.app.email.change.password.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import ls.ErrorMessages
import app.conductor.nav.NavHostDialogFragment

class InvalidCurrentPasswordErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val reason = arguments?.getString("reason")
        // This is null whenever arguments are missing or hold no "reason" string. For example, a
        // dialog created with no bundle shows the fixed invalidCurrentPasswordMessage.
        val localizedMessage = reason?.let { ErrorMessages.forReason(requireContext(), it) }

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.invalidCurrentPasswordTitle)

        if (localizedMessage != null) {
            builder.setMessage(localizedMessage)
        } else {
            builder.setMessage(ResourceIds.invalidCurrentPasswordMessage)
        }

        return builder
            .setPositiveButton(ResourceIds.ok) { di, i -> onPositiveClick(di, i) }
            .create()
    }

    private fun onPositiveClick(di: DialogInterface, i: Int) {
        dismissSafely()
    }
}
