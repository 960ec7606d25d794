/*
 * Defines the email screen's state and its single action, which carries each new email text.
 */
package app.email

import app.mvi.Screen

/** Screen to collect user's email address */
interface EmailContract : Screen<EmailContract.State, EmailContract.Action, Any> {
    data class State(val isEmailValid: Boolean, val showEmailError: Boolean)

    sealed interface Action {
        data class OnEmailUpdated(val email: String) : Action
    }
}
