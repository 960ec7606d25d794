package com.velrilia.mobility.app.change.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import gm.StringRes
import yk.BaseDialogFragment

/**
 * Dialog displayed when the new email address is already in use.
 */
class IdentifierAlreadyInUseErrorDialog : BaseDialogFragment() {
    /**
     * The text is the same whichever address clashed, since the address is not passed in. OK only
     * dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(StringRes.identifierAlreadyInUseTitle)
            .setMessage(StringRes.identifierAlreadyInUseMessage)
            .setPositiveButton(StringRes.okButton) { _, _ -> dismiss() }
            .create()
}
