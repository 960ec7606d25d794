/*
 * Raw input actions pass through middlewares that validate them and emit ValidationResult actions,
 * which the reducer folds into Content state. A Submit first sets isLoading in the reducer. The
 * submit middleware then reads the current state and either calls cognito.signUp or emits
 * SubmitFailed at once. A sign-up outcome is mapped to a LoginStep for the effects stream, plus a
 * follow-up action that clears loading. Each middleware receives the full action stream and a
 * state accessor, but only the submit path reads state.
 */
package login

import app.auth2.CognitoWrapper
import app.auth2.VerifyResult
import app.mvi.StateMachineViewModel
import app.signup.validation.EmailValidator
import app.signup.validation.EmptyInput
import app.signup.validation.Invalid
import app.signup.validation.PasswordValidator
import app.signup.validation.Validator
import app.signup.validation.Validator.ValidationResult.Valid
import app.store.ReducerStore
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.Observable
import login.LoginStep.Idle
import login.LoginStep.LoginError
import login.LoginStep.OtpVerificationRequired
import login.LoginUiState.EmailError.EmailRequired
import login.LoginUiState.EmailError.MaxLengthExceeded

/**
 * Sign-up screen state machine: state is always LoginUiState.Content, actions are SignUpAction,
 * and the outcome of a sign-up attempt is pushed to the effects stream as a LoginStep.
 */
open class SignUpViewModel(
  private val cognito: CognitoWrapper,
  private val emailValidator: EmailValidator,
  private val passwordValidator: PasswordValidator
) : StateMachineViewModel<LoginUiState, SignUpAction, LoginStep>() {

  /**
   * These lambdas adapt the private methods to the (actions, stateAccessor) middleware shape that
   * ReducerStore takes as side effects.
   */
  private val emailMiddleware = { actions: Observable<SignUpAction>, stateAccessor: () -> LoginUiState -> emailValidation(actions, stateAccessor) }
  private val passwordMiddleware = { actions: Observable<SignUpAction>, stateAccessor: () -> LoginUiState -> passwordValidation(actions, stateAccessor) }
  private val submitMiddleware = { actions: Observable<SignUpAction>, stateAccessor: () -> LoginUiState -> submitSignUp(actions, stateAccessor) }

  private val store = Reducer(
    initialState = ::initialState,
    sideEffects = arrayOf(submitMiddleware, emailMiddleware, passwordMiddleware)
  )

  // No state listener: the logged states and actions would carry the typed password.

  override fun stateFlow(): ReducerStore<LoginUiState, SignUpAction> {
    return store
  }

  /**
   * Each branch casts to Content, so any other LoginUiState here throws a ClassCastException.
   */
  private class Reducer(
    initialState: () -> LoginUiState,
    sideEffects: Array<(Observable<SignUpAction>, () -> LoginUiState) -> Observable<out SignUpAction>>
  ) : ReducerStore<LoginUiState, SignUpAction>(initialState, *sideEffects) {

    override fun reducer(
      state: LoginUiState,
      action: SignUpAction
    ): LoginUiState {
      return when (action) {

        is SignUpAction.OnEmailChanged ,
        is SignUpAction.OnPasswordChanged -> {
          // Edits leave state untouched here. The typed text only lands in state when the matching
          // validity action comes back from a middleware.
          state
        }

        is SignUpAction.Submit -> {
          (state as LoginUiState.Content).copy(isLoading = true)
        }

        is SignUpAction.ValidationResult.EmailValidity -> {
          (state as LoginUiState.Content).copy(
              emailError = when (val error = action.isValid) {
                // The validator result maps to the shown error: EmptyInput gives EmailRequired,
                // and Invalid with a length of 300 gives MaxLengthExceeded(300).
                EmptyInput -> EmailRequired
                is Invalid -> MaxLengthExceeded(error.length)
                // Valid clears any earlier email error.
                Valid -> null
              },
              email = action.email,
              emailInputValidation = action.isValid,
              isLoading = false
          )
        }

        is SignUpAction.ValidationResult.PasswordValidity -> {
          (state as LoginUiState.Content).copy(
              password = action.password,
              isPasswordValid = action.isValid,
              isLoading = false,
              shouldShowPasswordError = false
          )
        }

        is SignUpAction.ValidationResult.ResetErrors -> {
          (state as LoginUiState.Content).copy(isLoading = false)
        }

        is SignUpAction.ValidationResult.SubmitFailed ->{
          (state as LoginUiState.Content).copy(
              emailError = action.emailError,
              shouldShowPasswordError = action.shouldShowPasswordError,
              isLoading = false
          )
        }
      }
    }
  }

  private fun emailValidation(
    actions: Observable<SignUpAction>,
    stateAccessor: () -> LoginUiState
  ): Observable<out SignUpAction> {
    // The validator runs synchronously for each OnEmailChanged, so every keystroke yields one
    // EmailValidity action; the state accessor is ignored.
    return actions.ofType(SignUpAction.OnEmailChanged::class.java)
      .map { action -> validateEmail(action) }
  }

  private fun validateEmail(action: SignUpAction.OnEmailChanged): SignUpAction.ValidationResult.EmailValidity {
    return SignUpAction.ValidationResult.EmailValidity(action.email, emailValidator.validate(action.email))
  }

  private fun passwordValidation(
    actions: Observable<SignUpAction>,
    stateAccessor: () -> LoginUiState
  ): Observable<out SignUpAction> {
    // The same per-keystroke pattern as the email path, with a Boolean result from the password
    // validator.
    return actions.ofType(SignUpAction.OnPasswordChanged::class.java)
      .map { action -> validatePassword(action) }
  }

  private fun validatePassword(action: SignUpAction.OnPasswordChanged): SignUpAction.ValidationResult.PasswordValidity {
    return SignUpAction.ValidationResult.PasswordValidity(action.password, passwordValidator.isValid(action.password))
  }

  private fun initialState(): LoginUiState {
    // The Valid here is what submit sees as emailInputValidation until the first OnEmailChanged
    // arrives, so an untouched email field produces no email error on submit.
    return LoginUiState.Content(null, false, "", "", Valid, false, false)
  }

  private fun submitSignUp(
    actions: Observable<SignUpAction>,
    stateAccessor: () -> LoginUiState
  ) = actions.ofType(SignUpAction.Submit::class.java)
    .switchMapSingle { action -> submit(stateAccessor, action) }

  private fun submit(stateAccessor: () -> LoginUiState, action: SignUpAction.Submit): Single<out SignUpAction> {
    // State is read at the moment of submission, so it reflects the latest validity actions the
    // reducer has applied.
    return when (val state = stateAccessor()) {
      is LoginUiState.Content -> {
        // Sign up only when both email and password passed validation
        if ((state.emailInputValidation is Valid && state.isPasswordValid)) {
          // Email and password come from validated state, while the profile fields come from the
          // Submit action.
          cognito.signUp(state.email, state.password,
              action.firstName, action.lastName, action.zipCode, action.msisdn)
            .flatMap { result -> submitResult(state, result)  }
        } else {
          // This repeats the reducer's mapping. For example, a valid password with an
          // Invalid(length) email yields SubmitFailed(MaxLengthExceeded(length), false).
          val emailError =
              when (val e = state.emailInputValidation) {
                EmptyInput -> EmailRequired
                is Invalid -> MaxLengthExceeded(e.length)
                Validator.ValidationResult.Valid -> null
              }
            // The password error flag is set only when the stored password failed validation.
            Single.just(SignUpAction.ValidationResult.SubmitFailed(emailError, !state.isPasswordValid))
        }
      }
    }
  }

  private fun submitResult(state: LoginUiState, result: VerifyResult): SingleSource<out SignUpAction> {
    // The message lambda is built only if debug output is evaluated, and it contains only the
    // VerifyResult, not credentials.
    logger.debug { submitLogMessage(result) }

    // Verified ends in Idle. Pending moves to OTP verification for the submitted email, and each
    // Rejected case maps to its own LoginError.
    val step = when (result) {
      VerifyResult.Verified -> Idle
      VerifyResult.Pending -> OtpVerificationRequired((state as LoginUiState.Content).email)
      is VerifyResult.Rejected -> when (result) {
        VerifyResult.Rejected.Blocked -> LoginError.TimeoutError
        VerifyResult.Rejected.TooMany -> LoginError.RejectedError
        VerifyResult.Rejected.Invalid -> LoginError.UnknownError
        VerifyResult.Rejected.Expired -> LoginError.OtherError
      }
    }

    // Idle is answered with ResetErrors, which only clears isLoading. Any other step becomes
    // SubmitFailed, so loading also ends after an error.
    val action: SignUpAction  = when(step) {
      Idle -> SignUpAction.ValidationResult.ResetErrors.instance
      else -> {
        val content = state as LoginUiState.Content
        // Only whether an email error already exists is carried over; any such error is replaced
        // by EmailRequired.
        val hasEmailError = if (content.emailError == null) null else EmailRequired
        SignUpAction.ValidationResult.SubmitFailed(hasEmailError , !content.isPasswordValid)
      }
    }
   // The step is pushed to effects before the returned action is emitted back into the store.
   effects.accept(step)
    return Single.just(action)
  }

  private fun submitLogMessage(result: VerifyResult) = "submit signup result=$result"
}
