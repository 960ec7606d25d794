/*
 * Shows an alert saying OTP verification is still required for an email address passed in the
 * fragment arguments. Confirming opens the OTP screen for that address with custom transition
 * animations, and Cancel just dismisses the dialog.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.navOptions
import app.conductor.nav.TicketUtils
import app.conductor.nav.getNavControllerFromDialog
import app.dialog.OtpErrorDialog
import app.otp7.OtpScreenFactory
import app.resources.ResourceIds
import javax.inject.Inject

internal class OtpVerificationRequiredErrorDialog : OtpErrorDialog() {

    @Inject lateinit var emailSignupNavigation: OtpScreenFactory

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The "email" argument is required: if it is missing, the non-null assertion throws while
        // the dialog is being built.
        val email = requireArguments().getString("email")!!
        return AlertDialog.Builder(requireContext())
                .setTitle(ResourceIds.otpVerificationRequiredTitle)
                .setMessage(ResourceIds.otpVerificationRequiredMessage)
                .setPositiveButton(ResourceIds.otpVerificationRequiredConfirm) { dialog: DialogInterface, _: Int ->
                    getNavControllerFromDialog().navigate(emailSignupNavigation.createScreen(email, true), navOptions {
                        anim {
                            enter = TicketUtils.enter
                            exit = TicketUtils.exit
                            popEnter = TicketUtils.popEnter
                            popExit = TicketUtils.popExit
                        }
                    })
                }
                .setNegativeButton(ResourceIds.cancel) { dialog: DialogInterface, _: Int -> dismiss() }
                .create()
    }

}
