package com.velrilia.mobility.app.email.change.password.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Single-button OTP request error dialog. Pressing OK only dismisses it and reports nothing back
 * to the caller.
 */
class OtpRequestErrorDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(StringRes.otpRequestErrorTitle)
        .setMessage(StringRes.otpRequestErrorMessage)
        .setPositiveButton(StringRes.ok) { di, i -> onPositiveClick(di, i) }
        .create()

    private fun onPositiveClick(di: DialogInterface, i: Int) {
        dismissSafely()
    }
}
