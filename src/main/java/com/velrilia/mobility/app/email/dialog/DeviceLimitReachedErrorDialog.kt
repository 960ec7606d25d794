/*
 * Tells the user that a device limit has been reached, using the title and message ids from
 * ResourceIds; it offers only a close button, which dismisses the dialog and does nothing else.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class DeviceLimitReachedErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.deviceLimitReachedTitle)
            .setMessage(ResourceIds.deviceLimitReachedMessage)
            .setPositiveButton(ResourceIds.closeButton) { _, _ -> dismiss() }
            .create()
    }
}
