/*
 * Reuses the incorrect email or password title and message from ResourceIds but reads no
 * caller-supplied reason, so it always shows the default text; OK only dismisses the dialog.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class NotAuthorizeErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.incorrectEmailOrPasswordTitle)
            .setMessage(ResourceIds.incorrectEmailOrPasswordMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> dismiss() }
            .create()
    }
}
