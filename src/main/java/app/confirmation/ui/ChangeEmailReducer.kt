/*
 * Reduces confirmation events into the LoginContent screen state, while the middlewares passed in
 * produce the events it sees. Submit turns loading on, and every validity or result event turns it
 * off again. Events that only feed the epics, such as raw text changes and resend requests, leave
 * the state untouched.
 */
package app.confirmation.ui

import app.confirmation.ui.ConfirmationEvent.Submit
import app.confirmation.ui.ConfirmationEvent.ValidationResult
import app.confirmation.ui.LoginState.LoginContent
import app.store.ReducerStore
import io.reactivex.Observable

/**
 * Forwards the initial-state factory and the epics to ReducerStore unchanged, in the order given.
 */
internal class ChangeEmailReducer(
    initialState: () -> LoginState,
    vararg middlewares: (Observable<ConfirmationEvent>, () -> LoginState) -> Observable<out ConfirmationEvent>,
) : ReducerStore<LoginState, ConfirmationEvent>(initialState, *middlewares
) {
    /**
     * Every branch except the last casts oldState to LoginContent, so with any other LoginState
     * subtype those events throw ClassCastException. A validity event clears only its own field's
     * error, while SubmitFailed sets both error flags from the event.
     */
    override fun reducer(oldState: LoginState, event: ConfirmationEvent) =
        when (event) {
            is Submit -> (oldState as LoginContent).copy(isLoading = true)
            is ValidationResult.OtpValidity -> (oldState as LoginContent).copy(
                shouldShowOtpError = false,
                otp = event.otp,
                isOtpValid = event.isValid,
                isLoading = false,
            )

            is ValidationResult.PasswordValidity -> (oldState as LoginContent).copy(
                shouldShowPasswordError = false,
                password = event.password,
                isPasswordValid = event.isValid,
                isLoading = false,
            )

            is ValidationResult.ValidationReset -> (oldState as LoginContent).copy(isLoading = false)
            is ValidationResult.SubmitFailed -> (oldState as LoginContent).copy(
                shouldShowOtpError = event.shouldShowOtpError,
                shouldShowPasswordError = event.shouldShowPasswordError,
                isLoading = false,
            )

            else -> oldState
        }
}
