package com.velrilia.mobility.app.email.signup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import bq.LoginNavigation
import gm.StringRes
import javax.inject.Inject
import uq.BaseLoginDialog
import yk.AnimRes

/**
 * The negative button leads to login and the positive button only closes. These roles are the
 * reverse of OtpVerificationRequiredErrorDialog, where the positive button navigates.
 */
class UsernameExistsErrorDialog : BaseLoginDialog() {
    @Inject lateinit var loginNavigation: LoginNavigation

    private fun navigateToLogin(di: DialogInterface, i: Int) {
        val options = navOptions {
            // inclusive also removes the entry matching loginDirections().actionId itself, so the
            // login navigation replaces it instead of stacking on top.
            popUpTo(loginNavigation.loginDirections().actionId) {
                inclusive = true
            }
            // Uses enter_replace and pop_exit_replace, unlike the plain enter and pop_exit used
            // for the OTP navigation.
            anim {
                enter = AnimRes.enter_replace
                exit = AnimRes.exit
                popEnter = AnimRes.pop_enter
                popExit = AnimRes.pop_exit_replace
            }
        }
        findNavController().navigate(
            loginNavigation.loginDirections(),
            options,
        )
        // Runs after navigate() has been issued, so the login navigation is already started before
        // this fragment is removed.
        dismiss()
    }

    private fun onDismissClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.username_exists_error_title)
            .setMessage(StringRes.username_exists_error_desc)
            .setNegativeButton(StringRes.username_exists_error_negative) { di, i -> navigateToLogin(di, i) }
            .setPositiveButton(StringRes.username_exists_error_positive) { di, i -> onDismissClicked(di, i) }
            .create()
    }
}
