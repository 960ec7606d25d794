/*
 * Shows a fixed alert for the device-limit case in email change; its one button just closes the
 * dialog.
 */
package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

/**
 * Dialog displayed when the device limit for email change has been reached.
 */
class DeviceLimitReachedErrorDialog : NavHostDialogFragment() {
    /**
     * Title, message and button label all come from ResourceIds, so wording changes belong there.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.deviceLimitReachedTitle)
            .setMessage(ResourceIds.deviceLimitReachedMessage)
            .setPositiveButton(ResourceIds.deviceLimitReachedButton) { _, _ -> dismiss() }
            .create()
}
