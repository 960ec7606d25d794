/*
 * Shows an alert saying the username already exists. The user can either go to sign-in or dismiss
 * the alert. The sign-in route and the back-stack entry to clear both come from the injected
 * `SignInConfigProvider`.
 */
package com.velrilia.mobility.app.email.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import app.conductor.nav.TicketUtils
import app.conductor.nav.getNavControllerFromDialog
import app.dialog.UsernameErrorDialog
import auth.signin.SignInConfigProvider
import app.resources.ResourceIds
import javax.inject.Inject

class UsernameExistsErrorDialog : UsernameErrorDialog() {

    @Inject lateinit var loginNavigation: SignInConfigProvider

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(ResourceIds.usernameExistsTitle)
                .setMessage(ResourceIds.usernameExistsMessage)
                .setNegativeButton(ResourceIds.usernameExistsLoginButton) { dialog, _ ->
                    val loginOptions = navOptions {
                        loginNavOptions()
                    }
                    // `getConfig()` is called again here and in `loginNavOptions`, so the
                    // navigation target and the popUpTo target stay in step only if the provider
                    // returns the same action each time.
                    getNavControllerFromDialog(this).navigate(loginNavigation.getConfig(), loginOptions)
                    // The dialog is dismissed only after `navigate` returns.
                    dismiss()
                }
                .setPositiveButton(ResourceIds.usernameExistsDismissButton) { dialog, _ -> dismiss() }
                .create()
    }

    private fun NavOptionsBuilder.loginNavOptions() {
        // Because `inclusive` is true, the entry matching the config's `actionId` is removed along
        // with everything above it, so sign-in does not end up stacked on an older copy.
        this.popUpTo(loginNavigation.getConfig().actionId) {
            inclusive = true
        }
        anim {
            enter = TicketUtils.loginEnter
            exit = TicketUtils.exit
            popEnter = TicketUtils.popEnter
            popExit = TicketUtils.loginPopExit
        }
    }

}
