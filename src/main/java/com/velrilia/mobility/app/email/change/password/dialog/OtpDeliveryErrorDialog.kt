/*
 * Shows a fixed alert with the OTP delivery error title and message resources and a single OK
 * button.
 */
package com.velrilia.mobility.app.email.change.password.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import app.conductor.nav.NavHostDialogFragment

class OtpDeliveryErrorDialog : NavHostDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(ResourceIds.otpDeliveryErrorTitle)
        .setMessage(ResourceIds.otpDeliveryErrorMessage)
        .setPositiveButton(ResourceIds.ok) { di, i -> onPositiveClick(di, i) }
        .create()

    /**
     * The OK handler closes the dialog through the base class's dismissSafely rather than the
     * DialogInterface it receives.
     */
    private fun onPositiveClick(di: DialogInterface, i: Int) {
        dismissSafely()
    }
}
