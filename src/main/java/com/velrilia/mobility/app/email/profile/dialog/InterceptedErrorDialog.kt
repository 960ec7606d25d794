/*
 * Shows an interception error alert and, on leaving it, navigates to
 * ConstraintIds.dismissDestination; navigatedOnCancel links onCancel and onDismiss so that a
 * cancel, which the framework follows with a dismiss, navigates only once.
 */
package com.velrilia.mobility.app.email.profile.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import nav.getNavControllerFromDialog
import constraints.ConstraintIds
import app.resources.ResourceIds

class InterceptedErrorDialog : NavHostDialogFragment() {

    /**
     * Never reset, so after one cancel every later dismissal of this instance skips navigation.
     */
    private var navigatedOnCancel = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .n(ResourceIds.errorTitle)
            .f(ResourceIds.interceptedErrorMessage)
            .setPositiveButton(ResourceIds.okButton) { _, _ -> i() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        navigatedOnCancel = true
        getNavControllerFromDialog().navigate(ConstraintIds.dismissDestination)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only dismissals with no earlier cancel reach the navigate below.
        if (navigatedOnCancel) return
        getNavControllerFromDialog().navigate(ConstraintIds.dismissDestination)
    }
}
