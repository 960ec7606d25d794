/*
 * Reports that the current password was rejected and prefers a reason supplied by the caller over
 * the default message.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import localization.localize
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class InvalidCurrentPasswordErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The reason is read from the arguments bundle under the key reason and localized with the
        // current context; with no arguments or no reason, localizedReason is null.
        val localizedReason = arguments
            ?.getString("reason")
            ?.let {
                requireContext().localize(it)
            }

        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.invalidCurrentPasswordTitle)
            .apply {
                // A null reason falls back to the stock invalidCurrentPasswordMessage.
                if (localizedReason != null) {
                    setMessage(localizedReason)
                } else {
                    setMessage(ResourceIds.invalidCurrentPasswordMessage)
                }
            }
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
    }
}
