package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Dialog displayed when the entered OTP code does not match the expected value.
 */
class OtpMismatchErrorDialog : BaseDialogFragment() {
    /**
     * Reads no arguments and changes no input state. OK only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(StringRes.otpMismatchTitle)
            .setMessage(StringRes.otpMismatchMessage)
            .setPositiveButton(StringRes.okButton) { _, _ -> dismiss() }
            .create()
}
