/*
 * Tells the user that OTP verification is still required and offers to continue there: the
 * positive button navigates to the OTP screen built by the injected OtpScreenFactory for the
 * "email" argument, and the negative button only dismisses.
 */
package com.velrilia.mobility.app.email.login.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.resources.ResourceIds
import app.dialog.OtpErrorDialog
import javax.inject.Inject
import app.otp7.OtpScreenFactory
import app.conductor.nav.TicketUtils

class OtpVerificationRequiredErrorDialog : OtpErrorDialog() {
    /**
     * Lateinit injected field; it has to be set before the positive button runs, or reading it
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var emailSignupNavigation: OtpScreenFactory

    private fun navigateToEmailSignupOtp(email: String, di: DialogInterface, i: Int) {
        // Navigates with the factory's OTP directions for this email and a true flag, using the
        // TicketUtils enter, exit and pop animations; this method does not call dismiss itself.
        findNavController().navigate(
            emailSignupNavigation.otpDirections(email, true),
            navOptions {
                anim {
                    enter = TicketUtils.enter
                    exit = TicketUtils.exit
                    popEnter = TicketUtils.pop_enter
                    popExit = TicketUtils.pop_exit
                }
            },
        )
    }

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read once when the dialog is built: a missing arguments bundle makes requireArguments
        // throw IllegalStateException, and a missing "email" string makes the !! throw
        // NullPointerException.
        val email = requireArguments().getString("email")!!
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.otp_verification_required_title)
            .setMessage(ResourceIds.otp_verification_required_desc)
            .setPositiveButton(ResourceIds.otp_verification_required_positive) { di, i -> navigateToEmailSignupOtp(email, di, i) }
            .setNegativeButton(ResourceIds.dialog_cancel) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
