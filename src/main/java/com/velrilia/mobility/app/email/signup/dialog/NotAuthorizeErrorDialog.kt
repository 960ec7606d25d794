package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Shows the same authentication title and description as the login fallback, with no
 * reason-specific message and no arguments.
 */
class NotAuthorizeErrorDialog : BaseDialogFragment() {

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.authentication_error_title)
            .setMessage(StringRes.authentication_error_desc)
            .setPositiveButton(StringRes.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
