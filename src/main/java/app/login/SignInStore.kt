/*
 * Drives the login screen as a reducer-based state machine. User events flow into a Reducer that
 * rewrites a single LoginState.Content, while four side-effect streams turn those events into
 * follow-up SubmitResult events. Email and password edits are validated and folded back into the
 * state. A submit click runs the password sign-in through the Cognito wrapper, and an SSO event
 * runs the provider sign-in. Sign-in results become LoginOutcome values, which are published
 * through emitEffect and answered with a SubmitResult that ends loading; some results wait on the
 * backend sign-in flow's observed state first.
 */
package app.login

import app.account3.AccountState
import app.auth2.ChallengeStep
import app.auth2.CognitoWrapper
import app.auth2.MfaChoice
import app.auth2.PasswordChangeResult
import app.login.LoginOutcome.LoginFailure
import app.mvi.StateMachineViewModel
import app.signup.validation.EmailValidator
import app.signup.validation.EmptyInput
import app.signup.validation.Invalid
import app.signup.validation.SsoProvider
import app.signup.validation.Validator.ValidationResult.Valid as Initial
import app.store.ReducerStore
import auth.signin.SignInFlow
import auth.signin.SignInFlow.SignInState
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Open so DefaultSignInStore can subclass it with the same three dependencies; the screen state
 * lives in the store below, not in fields.
 */
internal open class SignInStore(
    private val cognitoWrapper: CognitoWrapper,
    private val emailValidator: EmailValidator,
    private val backendSignInUseCase: SignInFlow,
) : StateMachineViewModel<LoginState, LoginEvent, LoginOutcome>() {

    /**
     * Maps each event and the previous state to the next state without outside calls; the
     * side-effect functions passed in receive the event stream and a state accessor, and emit more
     * events back.
     */
    class Reducer(
        initialState: () -> LoginState,
        vararg sideEffect: (Observable<LoginEvent>, (() -> LoginState)) -> Observable<out LoginEvent>,
    ) : ReducerStore<LoginState, LoginEvent>(initialState, *sideEffect) {
        override fun reducer(
            previousState: LoginState,
            action: LoginEvent,
        ): LoginState {
            // Edit events leave the state unchanged here; their validated results arrive later as
            // SubmitResult events from the effects.
            return when (action) {
                is LoginEvent.OnEmailChanged,
                is LoginEvent.OnPasswordChanged,
                -> previousState

                is LoginEvent.SubmitResult.PasswordValidity -> {
                    // check throws IllegalStateException on any state other than Content, so a
                    // reduction on an unexpected state fails loudly instead of being dropped.
                    check(previousState is LoginState.Content)
                    // Stores the password and clears any shown password error, so typing after a
                    // failed submit hides the error.
                    previousState.copy(
                        password = action.password,
                        isPasswordValid = action.isValid,
                        shouldShowPasswordError = false,
                        isLoading = false,
                    )
                }
                is LoginEvent.SubmitResult.SubmitFailed -> {
                    check(previousState is LoginState.Content)
                    // shouldShowPasswordError comes from the submit effect and is true only when
                    // the password had not yet passed validation.
                    previousState.copy(
                        shouldShowPasswordError = action.shouldShowPasswordError,
                        isLoading = false,
                    )
                }
                // The SSO path ends here, clearing the loading flag that LoginWithSso set.
                LoginEvent.SubmitResult.SubmitInProgress -> {
                    (previousState as LoginState.Content).copy(isLoading = false)
                }

                // Turns the spinner on; every SubmitResult branch clears it again.
                LoginEvent.OnSubmitClicked -> {
                    check(previousState is LoginState.Content)
                    previousState.copy(isLoading = true)
                }
                is LoginEvent.LoginWithSso -> {
                    (previousState as LoginState.Content).copy(isLoading = true)
                }

                is LoginEvent.SubmitResult.EmailValidity -> {
                    check(previousState is LoginState.Content)
                    val emailError =
                        when (val validity = action.isValid) {
                            // Maps validator results to UI errors: an Invalid carrying length 300
                            // becomes MaxLengthExceeded(300), and Valid, imported as Initial,
                            // means no error.
                            EmptyInput -> LoginState.EmailError.EmailEmpty
                            is Invalid -> LoginState.EmailError.MaxLengthExceeded(validity.length)
                            Initial -> null
                        }

                    // emailInputValidation keeps the raw result so submitEffects can require
                    // Initial before signing in.
                    previousState.copy(
                        email = action.email,
                        emailInputValidation = action.isValid,
                        emailError = emailError,
                        isLoading = false,
                    )
                }
                is LoginEvent.SubmitResult.SubmitSucceeded -> {
                    check(previousState is LoginState.Content)
                    previousState.copy(isLoading = false)
                }
            }
        }
    }

    /**
     * Validates every email edit synchronously and feeds the result back as EmailValidity for the
     * reducer.
     */
    private val emailValidationEffects = { actions: Observable<LoginEvent>, _: () -> LoginState ->
        actions
            .ofType(LoginEvent.OnEmailChanged::class.java)
            .map {
                LoginEvent.SubmitResult.EmailValidity(
                    email = it.email,
                    isValid = emailValidator.validate(it.email),
                )
            }
    }

    /**
     * Any password edit counts as valid, even empty text, so this effect only stores the text and
     * hides the password error.
     */
    private val dismissErrorEffects = { actions: Observable<LoginEvent>, _: () -> LoginState ->
        actions
            .ofType(LoginEvent.OnPasswordChanged::class.java)
            .map {
                LoginEvent.SubmitResult.PasswordValidity(
                    password = it.password,
                    isValid = true,
                )
            }
    }

    /**
     * flatMapSingle lets SSO attempts overlap; each provider is mapped to an MfaChoice that goes
     * with the activity to the wrapper.
     */
    private val signInEffects = { actions: Observable<LoginEvent>, _: () -> LoginState ->
        actions
            .ofType(LoginEvent.LoginWithSso::class.java)
            .flatMapSingle { action ->
                val mfaChoice =
                    when (action.ssoProvider) {
                        SsoProvider.Google -> MfaChoice.Sms
                        SsoProvider.Facebook -> MfaChoice.Recovery
                        SsoProvider.Apple -> MfaChoice.Authenticator
                    }
                // The ChallengeStep result is translated by the second signInResultToEffects
                // overload.
                cognitoWrapper.signInWithSso(mfaChoice, action.activity)
                    .flatMap { signInResultToEffects(it) }
                    .map { effect ->
                        // The outcome goes out as an effect; the state only leaves loading.
                        emitEffect(effect)
                        LoginEvent.SubmitResult.SubmitInProgress
                    }
            }
    }

    /**
     * switchMapSingle drops a pending sign-in when a new submit arrives, so only the latest
     * click's result reaches the reducer.
     */
    private val submitEffects = { actions: Observable<LoginEvent>, stateAccessor: () -> LoginState ->
        actions
            .ofType(LoginEvent.OnSubmitClicked::class.java)
            .switchMapSingle {
                // Reads the current state rather than the click event, because email and password
                // are held only in the state; the single branch compiles because Content is the
                // only LoginState.
                when (val state = stateAccessor()) {
                    is LoginState.Content -> {
                        // Both fields must have passed validation: with a valid email but no
                        // password edit yet, isPasswordValid is false and the result is
                        // SubmitFailed(true), which shows the password error.
                        if (state.emailInputValidation is Initial &&
                            state.isPasswordValid
                        ) {
                            cognitoWrapper
                                .signIn(
                                    email = state.email,
                                    password = state.password,
                                )
                                .flatMap { signInResult: PasswordChangeResult ->
                                    log.debug { "cognito signIn returned result=$signInResult" }
                                    // EffectToAction publishes the outcome and turns it into the
                                    // SubmitResult that ends loading.
                                    signInResultToEffects(signInResult, state.email).map(EffectToAction())
                                }
                        } else {
                            // With a valid password but a rejected email this gives
                            // SubmitFailed(false), so only the email error stays visible.
                            Single.just(LoginEvent.SubmitResult.SubmitFailed(!state.isPasswordValid))
                        }
                    }
                }
            }
    }

    /**
     * The base class drives this store; the getter returns the one instance built at construction.
     */
    override fun stateFlow(): ReducerStore<LoginState, LoginEvent> = store

    /**
     * Must stay below the effect lambdas: property initializers run in declaration order, so the
     * lambdas have to exist before they are handed to the Reducer.
     */
    private val store =
        Reducer(
            initialState = { initialState() },
            submitEffects,
            emailValidationEffects,
            dismissErrorEffects,
            signInEffects,
        )

    // No state listener: the logged states and actions would carry the typed password.

    private fun signInResultToEffects(result: PasswordChangeResult, email: String): Single<LoginOutcome> =
        when (result) {
            // Changed maps straight to NotRegistered without consulting the backend.
            PasswordChangeResult.Changed -> Single.just(LoginOutcome.NotRegistered)
            // Unchanged hands over to the backend sign-in flow, whose observed state decides
            // between success and a mapped failure.
            PasswordChangeResult.Unchanged ->
                backendSignInUseCase
                    .observeSignInState()
                    .map { backendResult ->
                        when (backendResult) {
                            is SignInState.SignInFailure -> backendResult.toEffect()
                            SignInState.Success -> LoginOutcome.LoginSucceeded
                        }
                    }
            is PasswordChangeResult.Rejected -> {
                // Each rejection maps to a fixed LoginFailure; only IncorrectUsernameOrPassword
                // and NotAllowed carry data, the error reason and the email.
                val effect =
                    when (result) {
                        is PasswordChangeResult.Rejected.IncorrectUsernameOrPassword ->
                            LoginFailure.IncorrectEmailOrPassword(result.errorReason)
                        PasswordChangeResult.Rejected.Locked -> LoginFailure.AccountLocked
                        PasswordChangeResult.Rejected.Mismatch -> LoginFailure.Timeout
                        PasswordChangeResult.Rejected.Expired -> LoginFailure.NetworkError
                        // The only case that uses the email parameter.
                        PasswordChangeResult.Rejected.NotAllowed -> LoginFailure.OtpVerificationRequired(email)
                        PasswordChangeResult.Rejected.TooWeak -> LoginFailure.AccountBlocked
                    }
                Single.just(effect)
            }
        }

    // Publishes the effect and turns it into the matching submit result.
    inner class EffectToAction :
        (LoginOutcome) -> LoginEvent.SubmitResult {
        /**
         * Only LoginSucceeded becomes SubmitSucceeded; every other outcome becomes
         * SubmitFailed(false), so loading ends without showing the password error.
         */
        override fun invoke(effect: LoginOutcome): LoginEvent.SubmitResult {
            val event =
                when (effect) {
                    LoginOutcome.LoginSucceeded -> LoginEvent.SubmitResult.SubmitSucceeded
                    else -> LoginEvent.SubmitResult.SubmitFailed(false)
                }
            // The effect is emitted before the event is returned, so the outcome is published
            // before the reducer handles the result.
            emitEffect(effect)
            return event
        }
    }

    /**
     * SSO counterpart that translates the challenge step from signInWithSso; only Password
     * consults the backend, where success yields Pending rather than LoginSucceeded.
     */
    private fun signInResultToEffects(signInResult: ChallengeStep): Single<LoginOutcome> =
        when (signInResult) {
            ChallengeStep.SmsCode -> Single.just(LoginFailure.Timeout)
            ChallengeStep.Password ->
                backendSignInUseCase
                    .observeSignInState()
                    .map { single ->
                        when (single) {
                            is SignInState.SignInFailure -> single.toEffect()
                            SignInState.Success -> LoginOutcome.Pending
                        }
                    }
            ChallengeStep.Email ->
                Single.just(LoginOutcome.Cancelled)
            ChallengeStep.Totp -> Single.just(LoginFailure.UnsupportedChallenge)
        }

    /**
     * Maps backend failures for both overloads; several distinct error states collapse onto
     * Timeout.
     */
    private fun SignInState.SignInFailure.toEffect(): LoginOutcome =
        when (this) {
            is SignInState.SignInFailure.BackendError ->
                when (error) {
                    AccountState.ErrorState.Unauthenticated -> LoginFailure.NetworkError
                    AccountState.ErrorState.NetworkError -> LoginFailure.Timeout
                    AccountState.ErrorState.Expired -> LoginFailure.Timeout
                    AccountState.ErrorState.Locked -> LoginFailure.AccountBlocked
                    AccountState.ErrorState.Timeout -> LoginFailure.AccountLocked
                    AccountState.ErrorState.ServerError -> LoginFailure.Timeout
                    AccountState.ErrorState.Unknown -> LoginFailure.Timeout
                }
            is SignInState.SignInFailure.MissingProfileAttributes ->
                LoginOutcome.MissingProfileAttributes(
                    givenName = givenName,
                    familyName = familyName,
                    zipCode = zipCode,
                    msisdn = msisdn,
                )
            // Logged at error level and reported to the screen as Timeout.
            SignInState.SignInFailure.NoCognitoProfile -> {
                log.error { "error unexpected: $this" }
                LoginFailure.Timeout
            }
        }

    companion object {
        /**
         * The email counts as valid (Initial) until it is first edited, while the password counts
         * as invalid, so a submit before any password edit fails with the password error.
         */
        private fun initialState(): LoginState =
            LoginState.Content(
                emailError = null,
                isLoading = false,
                email = "",
                password = "",
                emailInputValidation = Initial,
                isPasswordValid = false,
                shouldShowPasswordError = false,
            )
    }
}
