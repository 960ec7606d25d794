/*
 * Shows an alert about an Apple account error with two buttons. The positive one starts an
 * ACTION_VIEW intent for a fixed support web page, and the negative one dismisses the dialog. All
 * texts come from ResourceIds.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

internal class AppleAccountErrorDialog : NavHostDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext())
            .setTitle(ResourceIds.appleAccountErrorTitle)
            .setMessage(ResourceIds.appleAccountErrorMessage)
            .setPositiveButton(ResourceIds.learnMoreButton) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.apple.com/en-us/HT210426")))
            }
            .setNegativeButton(ResourceIds.closeButton) { _, _ -> dismiss() }
            .create()
    }
}
