package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Dialog displayed when OTP delivery fails.
 */
class OtpDeliveryErrorDialog : BaseDialogFragment() {
    /**
     * Informational only: it reads no arguments, offers no retry action, and OK just dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(StringRes.otpDeliveryErrorTitle)
            .setMessage(StringRes.otpDeliveryErrorMessage)
            .setPositiveButton(StringRes.okButton) { _, _ -> dismiss() }
            .create()
}
