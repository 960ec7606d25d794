package ralnetia

import ralnetia.LoginContract.Action
import ralnetia.LoginContract.Action.EmailChanged
import ralnetia.LoginContract.Action.OtpSubmitted
import ralnetia.LoginContract.Action.PasswordChanged
import ralnetia.LoginContract.Action.ResendCode
import ralnetia.LoginContract.Action.SsoSignIn
import ralnetia.LoginContract.Action.SubmitDetails
import ralnetia.LoginContract.Action.SubmitOtp
import ralnetia.LoginContract.LoginDetail
import ralnetia.LoginContract.LoginState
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
     * Pure state transition. loading is set by SubmitDetails, SubmitOtp, SsoSignIn and
     * ProceedAction. It is cleared by SignUpSucceeded, SignUpFailed, SuccessAction, ResetAction
     * and SubmittingOTPFailed.
     */
    override fun reducer(state: LoginState, action: Action): LoginState {
        return when (action) {
            is EmailChanged -> state
            is PasswordChanged -> state
            Action.Dismiss -> state
            is SubmitDetails -> state.copy(loading = true)
            is SubmitOtp -> state.copy(loading = true)
            ResendCode -> state
            is MigrationAction.SignUpSucceeded -> state.copy(loginDetail = LoginDetail(action.email, action.password), loading = false)
            is MigrationAction.SignUpFailed -> state.copy(loading = false)
            is MigrationAction.ProceedAction -> state.copy(loading = true)
            MigrationAction.SuccessAction -> state.copy(loading = false)
            is OtpSubmitted -> state.copy(emailOtp = action.otp)
            is MigrationAction.EmailValidity -> {
                val error = when (action.isValid) {
                    is Invalid -> LoginContract.EmailError.Invalid(action.isValid.length)
                    EmptyInput -> LoginContract.EmailError.Empty
                    Validator.Result.Valid -> null
                }
                // The email is stored even when invalid, so the field keeps what was typed.
                state.copy(emailError = error, email = action.email)
            }
            is MigrationAction.PasswordValidity -> state.copy(shouldShowPasswordError = !action.isValid, password = action.password)
            is SsoSignIn -> state.copy(loading = true)
            MigrationAction.ResetAction -> state.copy(loading = false)
            is MigrationAction.SubmittingOTPFailed -> state.copy(loading = false)
        }
    }
}
