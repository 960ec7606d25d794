/*
 * Builds a one-button alert saying a device limit was reached; its single positive button,
 * labelled with the close string, dismisses the fragment and does nothing else.
 */
package com.velrilia.mobility.app.email.login.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class DeviceLimitReachedErrorDialog : NavHostDialogFragment() {

    /**
     * Both listener arguments are unused; dismiss is called on the fragment rather than on the
     * DialogInterface passed in.
     */
    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.device_limit_reached_title)
            .setMessage(ResourceIds.device_limit_reached_desc)
            .setPositiveButton(ResourceIds.dialog_close) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
