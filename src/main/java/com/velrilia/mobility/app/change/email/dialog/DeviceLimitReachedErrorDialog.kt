package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Dialog displayed when the device limit for email change has been reached.
 */
class DeviceLimitReachedErrorDialog : BaseDialogFragment() {
    /**
     * Uses its own button label instead of the shared OK label. It reads no arguments, and the
     * button only dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(StringRes.deviceLimitReachedTitle)
            .setMessage(StringRes.deviceLimitReachedMessage)
            .setPositiveButton(StringRes.deviceLimitReachedButton) { _, _ -> dismiss() }
            .create()
}
