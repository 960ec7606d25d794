/*
 * Warns that the username already exists and offers two ways out: the negative button goes to the
 * login destination supplied by the injected SignInConfigProvider, popping the back stack on the
 * way, and the positive button only dismisses.
 */
package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import auth.signin.SignInConfigProvider
import app.resources.ResourceIds
import javax.inject.Inject
import app.dialog.OtpErrorDialog
import app.conductor.nav.TicketUtils

class UsernameExistsErrorDialog : OtpErrorDialog() {
    /**
     * Lateinit injected field; it has to be set before the negative button runs, or reading it
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var loginNavigation: SignInConfigProvider

    private fun navigateToLogin(di: DialogInterface, i: Int) {
        // loginDirections is called twice, once here for the popUpTo id and again for the navigate
        // call.
        val options = navOptions {
            // With inclusive set, the back stack is popped down to and including the entry
            // matching this id before the login destination is added.
            popUpTo(loginNavigation.loginDirections().actionId) {
                inclusive = true
            }
            anim {
                enter = TicketUtils.enter_replace
                exit = TicketUtils.exit
                popEnter = TicketUtils.pop_enter
                popExit = TicketUtils.pop_exit_replace
            }
        }
        // Uses the replace variants of the TicketUtils animations for enter and pop exit, and the
        // plain ones for exit and pop enter.
        findNavController().navigate(
            loginNavigation.loginDirections(),
            options,
        )
        // Dismissed only after navigate returns, so if navigation throws, the dialog fragment is
        // not dismissed.
        dismiss()
    }

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.username_exists_error_title)
            .setMessage(ResourceIds.username_exists_error_desc)
            .setNegativeButton(ResourceIds.username_exists_error_negative) { di, i -> navigateToLogin(di, i) }
            .setPositiveButton(ResourceIds.username_exists_error_positive) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
