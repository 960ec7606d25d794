/*
 * Validates each email the view reports and turns the result into screen state through a reducer
 * store, which stateFlow exposes to the base view model.
 */
package app.email

import app.mvi.StateMachineViewModel
import app.signup.validation.EmailValidator
import app.signup.validation.Validator
import app.store.ReducerStore
import javax.inject.Inject

/** Implementation of [EmailContract] screen. */
class EmailViewModel @Inject constructor(
    private val emailValidator: EmailValidator,
) : StateMachineViewModel<EmailContract.State, EmailContract.Action, Any>() {

    /**
     * Starts with the email marked invalid and no error shown.
     */
    private val store = EmailReducer {
        EmailContract.State(
            false,
            false,
        )
    }

    override fun stateFlow(): ReducerStore<EmailContract.State, EmailContract.Action> = store

    private inner class EmailReducer(initialState: () -> EmailContract.State) :
        ReducerStore<EmailContract.State, EmailContract.Action>(initialState) {

        override fun reducer(state: EmailContract.State, action: EmailContract.Action): EmailContract.State {
            return when (action) {
                is EmailContract.Action.OnEmailUpdated -> {
                    // Any validator result other than Valid counts as an error.
                    val validationError =
                        (emailValidator.validate(action.email)) != Validator.ValidationResult.Valid
                    // For example, an empty email always shows the error, whatever the validator
                    // returns, while an address the validator accepts as Valid gives isEmailValid
                    // true and no error.
                    state.copy(
                        isEmailValid = !validationError,
                        showEmailError = action.email.isEmpty() || validationError,
                    )
                }
            }
        }
    }
}
