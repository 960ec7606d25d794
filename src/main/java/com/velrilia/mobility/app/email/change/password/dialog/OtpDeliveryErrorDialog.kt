package com.velrilia.mobility.app.email.change.password.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Single-button OTP delivery error dialog. Pressing OK only dismisses it and reports nothing back
 * to the caller.
 */
class OtpDeliveryErrorDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(StringRes.otpDeliveryErrorTitle)
        .setMessage(StringRes.otpDeliveryErrorMessage)
        .setPositiveButton(StringRes.ok) { di, i -> onPositiveClick(di, i) }
        .create()

    private fun onPositiveClick(di: DialogInterface, i: Int) {
        dismissSafely()
    }
}
