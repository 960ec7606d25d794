/*
 * Reduces migration actions into LoginState. It only tracks loading, validated input, the email
 * error, the OTP and the login detail saved after sign-up. Network calls and one-off effects live
 * in the side-effect functions that are passed to ReducerStore.
 */
package ralnetia

import ralnetia.LoginContract.Action
import ralnetia.LoginContract.Action.EmailChanged
import ralnetia.LoginContract.Action.OnOtpChanged
import ralnetia.LoginContract.Action.PasswordChanged
import ralnetia.LoginContract.Action.ResendOtp
import ralnetia.LoginContract.Action.LoginWithSso
import ralnetia.LoginContract.Action.Submit
import ralnetia.LoginContract.LoginDetail
import ralnetia.LoginContract.State as LoginState
import ralnetia.MigrationViewModel.MigrationAction
import app.signup.validation.EmptyInput
import app.signup.validation.Invalid
import app.signup.validation.Validator
import app.store.ReducerStore
import io.reactivex.Observable

class MigrationReducer(
    initialState: () -> LoginState,
    vararg sideEffects: (Observable<Action>, () -> LoginState) -> Observable<out Action>,
) : ReducerStore<LoginState, Action>(initialState, *sideEffects) {
    /**
     * Submit, ProceedAction and LoginWithSso raise loading. Every success, failure, SuccessAction
     * or ResetAction lowers it, so each request that is started must end in one of these actions
     * or the spinner stays on.
     */
    override fun reducer(state: LoginState, action: Action): LoginState {
        return when (action) {
            is EmailChanged -> state
            is PasswordChanged -> state
            Action.Back -> state
            Action.ForgotPassword -> state
            // Submit raises loading for both steps. Once SignUpSucceeded has stored loginDetail,
            // Submit means OTP confirmation rather than sign-up.
            Submit -> state.copy(loading = true)
            ResendOtp -> state
            is MigrationAction.SignUpSucceeded -> state.copy(loginDetail = LoginDetail(action.email, action.password), loading = false)
            is MigrationAction.SignUpFailed -> state.copy(loading = false)
            is MigrationAction.ProceedAction -> state.copy(loading = true)
            MigrationAction.SuccessAction -> state.copy(loading = false)
            is OnOtpChanged -> state.copy(emailOtp = action.otp)
            is MigrationAction.EmailValidity -> {
                // The validator result becomes an error. For example, Invalid with length 300
                // becomes MaxLengthExceeded(300), EmptyInput becomes Missing, and Valid clears the
                // error.
                val error = when (action.isValid) {
                    is Invalid -> LoginContract.EmailError.MaxLengthExceeded(action.isValid.length)
                    EmptyInput -> LoginContract.EmailError.Missing
                    Validator.ValidationResult.Valid -> null
                }
                // The email is stored in the same copy as its error, so the two describe the same
                // input.
                state.copy(emailError = error, email = action.email)
            }
            is MigrationAction.PasswordValidity -> state.copy(shouldShowPasswordError = !action.isValid, password = action.password)
            is LoginWithSso -> state.copy(loading = true)
            MigrationAction.ResetAction -> state.copy(loading = false)
            is MigrationAction.SubmittingOTPFailed -> state.copy(loading = false)
        }
    }
}
