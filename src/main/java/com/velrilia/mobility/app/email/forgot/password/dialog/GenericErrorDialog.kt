package com.velrilia.mobility.app.email.forgot.password.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

class GenericErrorDialog : BaseDialogFragment() {

    /**
     * Built only from fixed string resources, ignoring savedInstanceState, so a recreated dialog
     * looks identical; the button just dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .n(StringRes.errorTitle)
                .f(StringRes.genericErrorMessage)
                .setPositiveButton(StringRes.dismissButton) { _, _ -> dismiss() }
                .create()
    }
}
