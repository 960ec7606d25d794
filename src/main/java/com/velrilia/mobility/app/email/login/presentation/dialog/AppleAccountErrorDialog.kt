/*
 * Shows an account-error alert with two buttons: the positive one hands HELP_APPLE_LINK to the
 * system in an ACTION_VIEW intent, and the negative one only dismisses the dialog fragment.
 */
package com.velrilia.mobility.app.email.login.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class AppleAccountErrorDialog : NavHostDialogFragment() {

    /**
     * Both listener arguments are ignored; the dialog is not dismissed here, and if no installed
     * activity handles the view intent, startActivity throws ActivityNotFoundException.
     */
    private fun openAppleSupport(di: DialogInterface, i: Int) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(HELP_APPLE_LINK)))
    }

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.apple_account_error_title)
            .setMessage(ResourceIds.apple_account_error_desc)
            .setPositiveButton(ResourceIds.certificate_verification_error_positive) { di, i -> openAppleSupport(di, i) }
            .setNegativeButton(ResourceIds.dialog_close) { di, i -> onDismissClicked(di, i) }
            .create()
    }

    companion object {

        /**
         * Parsed on every positive click rather than stored as a Uri.
         */
        private const val HELP_APPLE_LINK = "https://support.apple.com/en-us/HT210426"
    }
}
