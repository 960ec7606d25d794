package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Static error dialog: title and message are fixed resources, no arguments are read, and its only
 * button dismisses it.
 */
class OtpExpiredErrorDialog : BaseDialogFragment() {

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.otp_expired_error_title)
            .setMessage(StringRes.otp_expired_error_desc)
            .setPositiveButton(StringRes.dialog_dismiss) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
