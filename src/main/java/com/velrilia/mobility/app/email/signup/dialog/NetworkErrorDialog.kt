package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Matches the login NetworkErrorDialog: generic title, network message, one dismiss button and no
 * arguments.
 */
class NetworkErrorDialog : BaseDialogFragment() {

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.generic_error_title)
            .setMessage(StringRes.network_error_desc)
            .setPositiveButton(StringRes.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
