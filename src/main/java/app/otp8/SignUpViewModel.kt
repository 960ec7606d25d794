/*
 * Drives the sign-up code confirmation screen as a reducer store: user actions pass through three
 * epics that turn them into outcome actions, and the reducer folds those outcomes into the screen
 * state. Typing produces validity outcomes. Resend requests call the auth wrapper and report
 * failures only as effects. Submitting confirms the stored code, then follows the backend sign-in
 * state, the PIN condition and Google Pay readiness to reach one ProfileResult. That result goes
 * to the inherited effects relay and also decides whether the submission succeeded or failed.
 */
package app.otp8

import app.account3.AccountState
import app.account4.AccountRepository
import app.account4.AccountRepository.PinCondition
import app.account4.AccountRepository.PinConditionState
import app.auth2.CognitoWrapper
import app.auth2.ConfirmSignUpResult
import app.auth2.ConfirmSignUpResult.SignUpFailure
import app.auth2.SessionEvent
import app.mvi.StateMachineViewModel
import app.res3.GooglePayApi
import app.res3.GooglePayReadiness
import app.signup.validation.OtpValidator
import app.store.ReducerStore
import auth.signin.SignInFlow
import auth.signin.SignInFlow.SignInState
import auth.signin.SignInFlow.SignInState.SignInFailure
import app.otp8.OtpScreenState.Content as OtpContent
import app.otp8.OtpScreenState.OtpInitial
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The collaborators are used only by the epics and the helper chains they start, and one-shot
 * results leave through the inherited effects relay rather than through the state.
 */
open class SignUpViewModel(
    private val cognitoWrapper: CognitoWrapper,
    private val emailOtpValidator: OtpValidator,
    private val accountService: AccountRepository,
    private val googlePayService: GooglePayApi,
    private val backendSignInUseCase: SignInFlow
) : StateMachineViewModel<OtpScreenState, OtpAction, ProfileResult>() {

    /**
     * The reducer changes state only for Submit and the outcome actions; OnOtpChanged and
     * ResendOtp have an effect only through their epics.
     */
    private val store: ReducerStore<OtpScreenState, OtpAction> =
        object : ReducerStore<OtpScreenState, OtpAction>(
            ::initialState,
            ::confirmSignUpEpic,
            ::verifyEmailEpic,
            ::resendCodeEpic
        ) {
            override fun reducer(state: OtpScreenState, action: OtpAction): OtpScreenState = when (action) {
                is OtpAction.OnOtpChanged -> state

                is OtpAction.Submit -> when (state) {
                    is OtpContent -> state.copy(isLoading = true)
                    // Before any code has been typed the state stays OtpInitial, which has no
                    // loading flag to set.
                    OtpInitial -> state
                }

                is OtpAction.OtpOutcome.OtpValidity -> when (state) {
                    is OtpContent -> state.copy(false, action.otp, action.isValid, false)
                    // The first validity outcome turns OtpInitial into Content. For existing
                    // Content, the copy passes the same positional values as the constructor, so
                    // each keystroke sets both non-validity flags back to false.
                    OtpInitial -> OtpContent(false, action.otp, action.isValid, false)
                }

                is OtpAction.OtpOutcome.SubmitSucceeded -> when (state) {
                    is OtpContent -> state.copy(isLoading = false)
                    OtpInitial -> state
                }

                is OtpAction.OtpOutcome.SubmitFailed -> when (state) {
                    is OtpContent -> state.copy(shouldShowOtpError = action.shouldShowOtpError, isLoading = false)
                    // The outcome decides whether the error shows; for example,
                    // SubmitFailed(false) after an invalid code sets shouldShowOtpError to false
                    // and clears loading.
                    OtpInitial -> state
                }

                is OtpAction.ResendOtp -> state
            }
        }.apply {
            // Each new state is written to the debug log.
            stateListener = logger::debug
        }

    override fun stateFlow(): ReducerStore<OtpScreenState, OtpAction> = store

    private fun verifyEmailEpic(
        actions: Observable<OtpAction>,
        stateAccessor: () -> OtpScreenState
    ): Observable<out OtpAction> {
        // Each code change is validated at once from the typed text alone, so the state accessor
        // is never read here.
        return actions
            .ofType(OtpAction.OnOtpChanged::class.java)
            .map(::validateEmailResult)
    }

    private fun validateEmailResult(action: OtpAction.OnOtpChanged): OtpAction.OtpOutcome.OtpValidity {
        return OtpAction.OtpOutcome.OtpValidity(action.otp, emailOtpValidator.isValid(action.otp))
    }

    private fun resendCodeEpic(
        actions: Observable<OtpAction>,
        stateAccessor: () -> OtpScreenState
    ): Observable<out OtpAction> {
        // switchMap drops the previous resend stream when a new ResendOtp arrives, so only the
        // latest request can still push effects.
        return actions
            .ofType(OtpAction.ResendOtp::class.java)
            .switchMap(::resendSignUpCodeFlow)
    }

    /**
     * resendResultToEffect returns a Single that never emits, so this stream gives the store no
     * OtpAction and its only output is the effects.
     */
    private fun resendSignUpCodeFlow(action: OtpAction.ResendOtp) = cognitoWrapper.resendSignUpCode(
        action.email
    ).flatMap(::resendResultToEffect).ignoreElement().toObservable<OtpAction>()

    private fun resendResultToEffect(event: SessionEvent): Single<Unit> {
        logger.debug { "resendSignUpCode returned result=$event" }
        // Each stopped session event pushes exactly one ProfileError effect; Started pushes
        // nothing.
        when (event) {
            SessionEvent.Stopped.Logout -> effects.accept(ProfileResult.ProfileError.OfflineError)
            SessionEvent.Stopped.Expired -> effects.accept(ProfileResult.ProfileError.UnauthorizedError)
            SessionEvent.Stopped.Revoked -> effects.accept(ProfileResult.ProfileError.ConflictError)
            SessionEvent.Stopped.Timeout -> effects.accept(ProfileResult.ProfileError.TimeoutError)
            SessionEvent.Started -> {}
        }
        return Single.never()
    }

    private fun hasPasswordToEffect(pinState: PinConditionState): ProfileResult {
        logger.debug { "hasPassword returned result=$pinState" }
        return when (pinState) {
            is PinConditionState.Success -> when (pinState.pinCondition) {
                // Both a set PIN and no PIN requirement become ProfileLoading, which
                // availabilityEffect then checks against Google Pay.
                PinCondition.HAS_PIN, PinCondition.PIN_NOT_REQUIRED -> ProfileResult.ProfileLoading
                PinCondition.DOES_NOT_HAVE_PIN -> ProfileResult.ProfileRetry
            }

            // Every PIN lookup failure goes on to the Google Pay check, the same as a found PIN.
            PinConditionState.Failure.ServerError,
            PinConditionState.Failure.NetworkError,
            PinConditionState.Failure.Rejected,
            PinConditionState.Failure.Unknown -> ProfileResult.ProfileLoading
        }
    }

    /**
     * onErrorReturn comes after flatMap, so an error from either the PIN lookup or the Google Pay
     * query becomes ProfileLoading.
     */
    private fun checkHasPassword(): Single<ProfileResult> = accountService
        .checkPinCondition(force = false)
        .map(::hasPasswordToEffect)
        .flatMap(::availabilityEffect)
        .onErrorReturn(::errorToEffect)

    private fun availabilityEffect(effect: ProfileResult): Single<ProfileResult> {
        // Only ProfileLoading triggers the Google Pay query; ProfileRetry passes through
        // unchanged.
        if (effect == ProfileResult.ProfileLoading) {
            return googlePayService.isGooglePayAvailable(true)
                .map { filterAvailability(effect, it) }
        }
        return Single.just(effect)
    }

    private fun filterAvailability(effect: ProfileResult, availability: GooglePayReadiness): ProfileResult = when (availability) {
        GooglePayReadiness.Ready -> effect
        // Example: a found PIN gives ProfileLoading. If Google Pay reports NotReady, that becomes
        // ProfileLoaded, and signUpEffectToState then returns SubmitFailed(false) while still
        // sending ProfileLoaded as an effect.
        GooglePayReadiness.Unknown, GooglePayReadiness.NotReady -> ProfileResult.ProfileLoaded
    }

    private fun errorToEffect(throwable: Throwable): ProfileResult {
        // Any failure falls back to the same effect as a found PIN.
        return ProfileResult.ProfileLoading
    }

    private fun initialState() = OtpInitial

    private fun confirmSignUpEpic(
        actions: Observable<OtpAction>,
        stateAccessor: () -> OtpScreenState
    ): Observable<out OtpAction> {
        // switchMapSingle disposes a pending confirmation when the user submits again, so only the
        // newest submission produces an outcome.
        return actions
            .ofType(OtpAction.Submit::class.java)
            .switchMapSingle { confirmSignUpFlow(stateAccessor, it) }
    }

    private fun confirmSignUpFlow(stateAccessor: () -> OtpScreenState, it: OtpAction.Submit): Single<out OtpAction> {
        // The code being confirmed comes from the stored state, as set by the latest validity
        // outcome. Only the email comes from the Submit action.
        return when (val state = stateAccessor.invoke()) {
            // With no code typed yet, the failure asks for the error to be shown.
            OtpInitial -> Single.just(OtpAction.OtpOutcome.SubmitFailed(true))
            is OtpContent -> if (state.isOtpValid) {
                cognitoWrapper
                    .confirmSignUp(it.email, state.otp)
                    .flatMap { signupResult -> handleSignUpResult(signupResult) }
                    .map(::signUpEffectToState)
            } else {
                // An invalid code is rejected without calling the auth wrapper, and the outcome
                // hides the error flag.
                Single.just(OtpAction.OtpOutcome.SubmitFailed(false))
            }
        }
    }

    /**
     * Only ProfileLoading counts as success; every other result, including ProfileRetry and
     * ProfileLoaded, becomes SubmitFailed(false). The effect is sent in both cases.
     */
    private fun signUpEffectToState(effect: ProfileResult): OtpAction {
        val signUpOutcome: OtpAction = if (effect == ProfileResult.ProfileLoading) {
            OtpAction.OtpOutcome.SubmitSucceeded
        } else {
            OtpAction.OtpOutcome.SubmitFailed(false)
        }
        effects.accept(effect)
        return signUpOutcome
    }

    private fun handleSignUpResult(signupResult: ConfirmSignUpResult): Single<ProfileResult> {
        logger.debug { "confirmSignUp returned result=$signupResult" }
        // Each confirmation failure maps directly to one ProfileError; only Done goes on to the
        // backend sign-in state.
        return when (signupResult) {
            is ConfirmSignUpResult.SignUpFailure -> when (signupResult) {
                SignUpFailure.SignUpGeneric -> ProfileResult.ProfileError.TimeoutError
                SignUpFailure.SignUpInvalidParameter -> ProfileResult.ProfileError.ServerError
                SignUpFailure.SignUpLimitReached -> ProfileResult.ProfileError.UnauthorizedError
                SignUpFailure.SignUpNetwork -> ProfileResult.ProfileError.NotFoundError
                SignUpFailure.SignUpOtpExpired -> ProfileResult.ProfileError.RateLimitedError
                SignUpFailure.SignUpOtpMismatch -> ProfileResult.ProfileError.ValidationError
                SignUpFailure.UserNotFound -> ProfileResult.ProfileError.UnknownError
            }.let { Single.just(it) }

            // Done waits for the backend sign-in state; only a successful sign-in goes on to the
            // PIN and Google Pay checks.
            ConfirmSignUpResult.Done -> backendSignInUseCase
                .observeSignInState()
                .flatMap(::handleBackendResult)
        }
    }

    private fun handleBackendResult(backendResult: SignInState): Single<ProfileResult> = when (backendResult) {
        is SignInFailure -> Single.just(backendErrorToEffect(backendResult))
        SignInState.Success -> checkHasPassword()
    }

    /**
     * MissingProfileAttributes passes its four profile fields into the matching ProfileError;
     * every other failure maps to an error with no data.
     */
    private fun backendErrorToEffect(backendResult: SignInFailure): ProfileResult {
        return when (backendResult) {
            SignInFailure.NoCognitoProfile -> {
                // This is just a safety check - this error should never happen after a signup
                logger.warn { "error unexpected: $backendResult" }
                ProfileResult.ProfileError.TimeoutError
            }

            is SignInFailure.MissingProfileAttributes -> ProfileResult.ProfileError.MissingProfileAttributes(
                backendResult.givenName, backendResult.familyName, backendResult.zipCode, backendResult.msisdn
            )

            is SignInFailure.BackendError -> when (backendResult.error) {
                // These four account error states all become TimeoutError; each of the remaining
                // three maps to its own error.
                AccountState.ErrorState.Expired,
                AccountState.ErrorState.NetworkError,
                AccountState.ErrorState.ServerError,
                AccountState.ErrorState.Unknown -> ProfileResult.ProfileError.TimeoutError

                AccountState.ErrorState.Locked -> ProfileResult.ProfileError.ServerError
                AccountState.ErrorState.Timeout -> ProfileResult.ProfileError.UnauthorizedError
                AccountState.ErrorState.Unauthenticated -> ProfileResult.ProfileError.NetworkError
            }
        }
    }
}
