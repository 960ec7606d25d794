/*
 * Builds a one-button incorrect-password alert whose body is a localized reason taken from the
 * fragment arguments, or incorrectPasswordMessage when no reason is supplied.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds
import localization.localize

class IncorrectPasswordErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Null when the arguments or the reason key are missing.
        val message = arguments?.getString(ARGUMENT_REASON)?.let {
            localize(requireContext(), it)
        }

        return AlertDialog.Builder(requireContext()).apply {
            n(ResourceIds.incorrectPasswordTitle)
            if (message != null) {
                g(message)
            } else {
                f(ResourceIds.incorrectPasswordMessage)
            }
            // The label is needed because inside apply this is the builder, and it makes the
            // fragment's i() the one called.
            setPositiveButton(ResourceIds.okButton) { _, _ -> this@IncorrectPasswordErrorDialog.i() }
        }.create()
    }

    companion object {
        private const val ARGUMENT_REASON = "reason"
    }
}
