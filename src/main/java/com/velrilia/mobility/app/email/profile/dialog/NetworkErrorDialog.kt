/*
 * Builds a one-button alert that pairs the shared errorTitle with networkErrorMessage and
 * okButton, reading no arguments and keeping no state.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.resources.ResourceIds

class NetworkErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireContext throws if the fragment is not attached.
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.errorTitle)
            .f(ResourceIds.networkErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }
}
