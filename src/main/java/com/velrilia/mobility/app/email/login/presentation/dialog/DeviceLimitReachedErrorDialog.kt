package com.velrilia.mobility.app.email.login.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * This dialog only informs. It reads no arguments, so it can be shown without a Bundle, and its
 * single button just closes it.
 */
class DeviceLimitReachedErrorDialog : BaseDialogFragment() {

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.device_limit_reached_title)
            .setMessage(StringRes.device_limit_reached_desc)
            .setPositiveButton(StringRes.dialog_close) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
