package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Dialog displayed when an OTP code request fails.
 */
class OtpRequestErrorDialog : BaseDialogFragment() {
    /**
     * Built with fixed text like the other OTP dialogs. No retry is wired here, and OK only
     * dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(StringRes.otpRequestErrorTitle)
            .setMessage(StringRes.otpRequestErrorMessage)
            .setPositiveButton(StringRes.okButton) { _, _ -> dismiss() }
            .create()
}
