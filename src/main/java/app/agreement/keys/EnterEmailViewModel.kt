/*
 * Drives the email-entry screen as a reducer-based state machine: actions enter the store, two
 * side-effect handlers turn some of them into effect actions, and the reducer folds every action
 * into EmailEntryState. Each OnEmailChanged is validated and stored through an EmailValidity
 * effect. OnSubmit raises isLoading; if the stored validation is Valid, an OTP is requested for
 * the email and the result is mapped to a SubmitOutcome emitted as a one-off effect, otherwise a
 * SubmitFailed effect carries EmptyEmailError. Content is the only state variant the exhaustive
 * whens handle, so the state stays Content throughout.
 */
package app.agreement.keys

import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.otp4.OtpRepository
import app.signup.validation.EmailValidator
import app.signup.validation.EmptyInput
import app.signup.validation.Invalid
import app.signup.validation.Validator
import app.store.ReducerStore
import emailentry.EmailEntryAction
import emailentry.EmailEntryState
import emailentry.SubmitOutcome
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.rx2.rxSingle

/**
 * View model that manages the user's flow of entering an email address.
 */
internal open class EnterEmailViewModel constructor(
    private val otpService: OtpRepository,
    private val emailValidator: EmailValidator,
    private val dispatcherProvider: DispatcherSet,
) : StateMachineViewModel<EmailEntryState, EmailEntryAction, SubmitOutcome>() {

  /**
   * Maps every OnEmailChanged, with no debounce or deduplication, to an EmailValidity effect
   * carrying the raw text and its validation result; the state accessor is ignored.
   */
  private val emailActionsHandler: (Observable<EmailEntryAction>, () -> EmailEntryState) -> Observable<out EmailEntryAction> =
      { actions, _ ->
        actions.ofType<EmailEntryAction.OnEmailChanged>()
            .map {
              EmailEntryAction.EmailEntryEffect.EmailValidity(it.email,
                  emailValidator.validate(it.email))
            }
      }

  /**
   * switchMapSingle disposes a still-running OTP Single when a newer OnSubmit arrives, so only the
   * latest submit's effect reaches the reducer.
   */
  private val stateActionsHandler: (Observable<EmailEntryAction>, () -> EmailEntryState) -> Observable<out EmailEntryAction> =
      { actions, stateAccessor ->
        actions.ofType<EmailEntryAction.OnSubmit>()
            .switchMapSingle {
              // Validity is read from the stored state, set by the last EmailValidity effect,
              // rather than by validating the text again.
              when (val emailEntryState = stateAccessor()) {
                is EmailEntryState.Content -> {
                  // Any result other than Valid, both EmptyInput and Invalid, goes to the else
                  // branch; the initial EmptyInput means a submit before any edit lands there too.
                  if (emailEntryState.emailInputValidation is Validator.ValidationResult.Valid) {
                    // Runs the suspending OTP request on the unconfined dispatcher and exposes it
                    // as a Single whose value is the effect action fed back to the reducer.
                    rxSingle(dispatcherProvider.unconfined) {
                      val otpResult = otpService.requestOtp(OtpRepository.Identifier.Email(
                          emailEntryState.email))

                      // Each OtpResult case maps to exactly one SubmitOutcome, and the when has no
                      // else branch.
                      val submitOutcome: SubmitOutcome = when (otpResult) {
                        OtpRepository.OtpResult.Success -> {
                          SubmitOutcome.Success(emailEntryState.email)
                        }
                        is OtpRepository.OtpResult.Failure.InvalidIdentifier -> {
                          // Logged at error level because this branch is only reached after the
                          // email already passed local validation.
                          logger.error {
                            "Error not expected: $otpResult with reason: ${otpResult.reason}"
                          }
                          SubmitOutcome.SubmitError.RemoteInvalidError
                        }
                        OtpRepository.OtpResult.Failure.Throttled -> {
                          SubmitOutcome.SubmitError.LocalInvalidError
                        }
                        OtpRepository.OtpResult.Failure.Blocked -> {
                          SubmitOutcome.SubmitError.AlreadyRegisteredError
                        }
                        is OtpRepository.OtpResult.Failure.UnknownFailure -> {
                          SubmitOutcome.SubmitError.NetworkError
                        }
                      }
                      // The specific outcome goes out through currentState. The returned effect
                      // only clears isLoading, on success and on failure alike.
                      emitEffect(submitOutcome)

                      EmailEntryAction.EmailEntryEffect.NoEffect
                    }
                  } else {
                    // Returned at once without calling the service; the reducer then shows the
                    // error and clears isLoading.
                    Single.just(EmailEntryAction.EmailEntryEffect.SubmitFailed(
                        EmailEntryState.EmailError.EmptyEmailError))
                  }
                }
              }
            }
      }

  override fun stateFlow() = store

  /**
   * Declared after both handlers because its initializer passes them in; moving it above them
   * would hand the store null handlers during construction.
   */
  private val store: ReducerStore<EmailEntryState, EmailEntryAction> =
      object : ReducerStore<EmailEntryState, EmailEntryAction>(
          {
            // Starts with an empty email marked EmptyInput and no error, so nothing is flagged
            // before the first edit.
            EmailEntryState.Content(
                emailError = null,
                email = "",
                emailInputValidation = EmptyInput,
                isLoading = false,
            )
          },
          stateActionsHandler,
          emailActionsHandler) {
        // Folds one action into the next state; only EmailValidity and SubmitFailed change
        // emailError, and every branch except OnEmailChanged sets isLoading.
        override fun reducer(
            state: EmailEntryState,
            action: EmailEntryAction,
        ): EmailEntryState {
          var newState = state
          newState = when (action) {
            is EmailEntryAction.OnEmailChanged -> newState
            // Submit only raises isLoading; the OTP work happens in stateActionsHandler.
            EmailEntryAction.OnSubmit -> {
              when (newState) {
                is EmailEntryState.Content -> newState.copy(isLoading = true)
              }
            }
            is EmailEntryAction.EmailEntryEffect.EmailValidity -> {
              // Example: Invalid with length 300 sets MaxLengthExceeded(300), EmptyInput sets
              // EmptyEmailError and Valid clears the error; every edit also clears isLoading, even
              // while a submit is running.
              when (newState) {
                is EmailEntryState.Content -> newState.copy(
                    emailError = when (action.isValid) {
                      EmptyInput -> EmailEntryState.EmailError.EmptyEmailError
                      is Invalid -> EmailEntryState.EmailError.MaxLengthExceeded(
                          action.isValid.length)
                      Validator.ValidationResult.Valid -> null
                    },
                    email = action.email,
                    emailInputValidation = action.isValid,
                    isLoading = false)
              }
            }
            is EmailEntryAction.EmailEntryEffect.NoEffect -> {
              when (newState) {
                is EmailEntryState.Content -> newState.copy(isLoading = false)
              }
            }
            is EmailEntryAction.EmailEntryEffect.SubmitFailed -> {
              // Shows the error carried by the effect, which in this class comes only from the
              // non-Valid submit branch.
              when (newState) {
                is EmailEntryState.Content -> newState.copy(
                    emailError = action.emailError,
                    isLoading = false)
              }
            }
          }
          return newState
        }
      }.apply {
        // Sends the store's states to logger.debug through stateListener.
        stateListener = logger::debug
      }
}
