/*
 * Shows a one-button alert saying the PIN is invalid; OK only dismisses the dialog and causes no
 * navigation.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class PinInvalidErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(ResourceIds.pinInvalidTitle)
                .setMessage(ResourceIds.pinInvalidMessage)
                .setPositiveButton(ResourceIds.ok) { dialog, _ -> dismiss() }
                .create()
    }

}
