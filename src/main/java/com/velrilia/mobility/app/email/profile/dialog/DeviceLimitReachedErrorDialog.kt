/*
 * Builds a one-button alert for the device-limit case from ResourceIds; unlike the other dialogs
 * here, its button uses deviceLimitOkButton rather than the shared okButton.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class DeviceLimitReachedErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireContext throws if the fragment is not attached, so this only works once the
        // framework has attached it.
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.deviceLimitReachedTitle)
            .f(ResourceIds.deviceLimitReachedMessage)
            .setPositiveButton(ResourceIds.deviceLimitOkButton) { _, _ -> i() }
            .create()
    }
}
