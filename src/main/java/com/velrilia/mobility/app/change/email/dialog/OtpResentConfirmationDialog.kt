package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Dialog displayed when the OTP code has been successfully resent.
 */
class OtpResentConfirmationDialog : BaseDialogFragment() {
    /**
     * A confirmation rather than an error, but built the same way, with fixed text and a
     * dismiss-only OK.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(StringRes.otpResentTitle)
            .setMessage(StringRes.otpResentMessage)
            .setPositiveButton(StringRes.okButton) { _, _ -> dismiss() }
            .create()
}
