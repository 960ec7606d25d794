package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Dialog displayed when a network connectivity error occurs during the email change flow.
 */
class NetworkErrorDialog : BaseDialogFragment() {
    /**
     * Shares the generic title and differs only in its message. No retry is offered, and OK only
     * dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(StringRes.genericErrorTitle)
            .setMessage(StringRes.networkErrorMessage)
            .setPositiveButton(StringRes.okButton) { _, _ -> dismiss() }
            .create()
}
