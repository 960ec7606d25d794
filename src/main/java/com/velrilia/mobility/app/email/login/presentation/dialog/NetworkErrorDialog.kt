package com.velrilia.mobility.app.email.login.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Shares the generic error title and swaps only the message, to network_error_desc. It reads no
 * arguments and has one dismiss button.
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
