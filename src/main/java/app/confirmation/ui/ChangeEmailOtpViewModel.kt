/*
 * Drives the change-email confirmation screen, where the user types an OTP and the current
 * password and then submits to move the account's email identifier to a new address. Typed input
 * and button presses arrive as ConfirmationEvent actions. The epics turn them into validation or
 * result events, which ChangeEmailReducer folds into LoginContent, while one-off outcomes go to
 * the effects relay. A submission runs a chain: fetch the account, sign in with its current email
 * and the typed password to get a token, send SetIdentifier with the OTP and that token, then call
 * cognitoWrapper.clear(). A resend request calls the OTP service alone and produces at most one
 * effect and no events.
 */
package app.confirmation.ui

import app.account2.IdentifierType
import app.account2.SetIdentifier
import app.account4.AccountRepository
import app.auth2.CognitoWrapper
import app.auth2.ConfirmResult
import app.auth2.LoginResult
import app.confirmation.ui.ConfirmationEffect.Failure
import app.confirmation.ui.ConfirmationEffect.Success
import app.confirmation.ui.ConfirmationEvent.OnOtpChanged
import app.confirmation.ui.ConfirmationEvent.OnPasswordChanged
import app.confirmation.ui.ConfirmationEvent.ResendOtp
import app.confirmation.ui.ConfirmationEvent.Submit
import app.confirmation.ui.ConfirmationEvent.ValidationResult
import app.confirmation.ui.ConfirmationEvent.ValidationResult.SubmitFailed
import app.confirmation.ui.LoginState.LoginContent
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.otp4.OtpRepository
import app.signup.validation.OtpValidator
import app.signup.validation.PasswordValidator
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.rx2.rxCompletable

/**
 * Every collaborator is injected, and dispatcherProvider is used only to pick the unconfined
 * dispatcher for the resend call.
 */
internal open class ChangeEmailOtpViewModel(
    private val cognitoWrapper: CognitoWrapper,
    private val otpValidator: OtpValidator,
    private val accountService: AccountRepository,
    private val passwordValidator: PasswordValidator,
    private val otpService: OtpRepository,
    private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<LoginState, ConfirmationEvent, ConfirmationEffect>() {

    /**
     * The store is built in this property initializer, which runs before the init block below, so
     * stateListener is set on a store that already exists. The four epics are passed as
     * middlewares, and each receives the action stream and a getter for the current state.
     */
    private val store =
        ChangeEmailReducer(::initialState, ::submitEpic, ::validateEmailEpic, ::validatePasswordEpic, ::requestOtpEpic)

    init {
        // Every action and state change is logged at debug level, by name only: their fields hold
        // the OTP and the password.
        store.stateListener = { message -> appLogger.debug { message().toString().substringBefore('(') } }
    }

    /**
     * Hands out the same store instance that the epics read from, so the screen and the epics
     * share one state.
     */
    override fun stateFlow(): ReducerStore<LoginState, ConfirmationEvent> {
        return store
    }

    /**
     * Both fields start empty and marked invalid, with no errors shown and nothing loading. A
     * Submit sent right away therefore fails the local check and shows both errors.
     */
    private fun initialState() =
        LoginContent(
            isOtpValid = false,
            isPasswordValid = false,
            otp = "",
            password = "",
            shouldShowOtpError = false,
            shouldShowPasswordError = false,
            isLoading = false,
        )

    /**
     * switchMapSingle disposes the chain of an earlier Submit that is still in flight when a new
     * Submit arrives, so only the latest submission emits its result event.
     */
    private fun submitEpic(
        actions: Observable<ConfirmationEvent>,
        stateAccessor: () -> LoginState
    ) = actions
        .ofType<Submit>()
        .switchMapSingle { submit(stateAccessor, it) }

    /**
     * Checks each typed OTP with otpValidator and emits the text together with its validity, which
     * the reducer stores as otp and isOtpValid in one step.
     */
    private fun validateEmailEpic(
        actions: Observable<ConfirmationEvent>,
        stateAccessor: () -> LoginState
    ) = actions
        .ofType<OnOtpChanged>()
        .map { ValidationResult.OtpValidity(it.otp, otpValidator.isValid(it.otp)) }

    /**
     * Checks each password change with passwordValidator and emits the text with its validity, so
     * the reducer stores the password and isPasswordValid together.
     */
    private fun validatePasswordEpic(
        actions: Observable<ConfirmationEvent>,
        stateAccessor: () -> LoginState
    ) = actions
        .ofType<OnPasswordChanged>()
        .map { ValidationResult.PasswordValidity(it.password, passwordValidator.isValid(it.password)) }

    /**
     * flatMap, unlike the switchMapSingle in submitEpic, lets every resend request run to
     * completion even when more arrive. None of them emits an event.
     */
    private fun requestOtpEpic(
        actions: Observable<ConfirmationEvent>,
        stateAccessor: () -> LoginState
    ) = actions
        .ofType<ConfirmationEvent.ResendOtp>()
        .flatMap { action -> requestOtp(action) }


    /**
     * Runs the OTP request on the unconfined dispatcher inside a Completable. The when picks an
     * effect for each failure and null for success, and a non-null effect is pushed to effects.
     * The Completable is turned into an Observable that completes without items, so the store sees
     * no event from a resend.
     */
    private fun requestOtp(action: ResendOtp) = rxCompletable(dispatcherProvider.unconfined) {
        when (val result = otpService.requestOtp(OtpRepository.Identifier.Email(action.email))) {
            OtpRepository.OtpResult.Success -> null
            is OtpRepository.OtpResult.Failure.InvalidIdentifier -> ConfirmationEffect
                .Failure.Resent
                .also {
                    appLogger.warn { "Error not expected: $result with reason: ${result.reason}" }
                }
            OtpRepository.OtpResult.Failure.Throttled -> ConfirmationEffect.Failure.TooManyAttempts
            OtpRepository.OtpResult.Failure.Blocked -> ConfirmationEffect.Failure.NetworkError
            is OtpRepository.OtpResult.Failure.UnknownFailure -> ConfirmationEffect.Failure.Expired
        }
            ?.run(effects::accept)

        // The block must return Unit, but the safe call above yields Unit?, so this explicit
        // return ends the block.
        return@rxCompletable
    }
        .toObservable<ConfirmationEvent>()

    /**
     * Reads the state once, when the Submit is handled, and treats it as LoginContent. The
     * validity flags and the typed otp and password come from that snapshot, while the new email
     * comes from the Submit action.
     */
    private fun submit(stateAccessor: () -> LoginState, action: Submit) =
        (stateAccessor() as LoginContent)
            .run {
                // The local check comes first. For example, with isOtpValid = true and
                // isPasswordValid = false this emits SubmitFailed(false, true), so only the
                // password error shows and no network call is made.
                if (!isOtpValid || !isPasswordValid)
                    Single.just(SubmitFailed(!isOtpValid, !isPasswordValid))
                else {
                    // From here on both fields are valid, so each SubmitFailed below carries
                    // (false, false). That event ends loading and hides both field errors, while
                    // the failure itself is reported through effects.
                    accountService
                        .fetchAccount()
                        .flatMap { accountResult ->
                            appLogger.debug { "accountService.getAccount returned result=$accountResult" }
                            when (accountResult) {
                                is AccountRepository.AccountState.Failure -> {
                                    when (accountResult) {
                                        // A failed account fetch is reported as an effect: server
                                        // and unknown errors become Failure.Unknown, and timeout
                                        // and network errors become Failure.NetworkError.
                                        AccountRepository.AccountState.Failure.ServerError,
                                        AccountRepository.AccountState.Failure.Unknown -> Failure.Unknown
                                        AccountRepository.AccountState.Failure.Timeout,
                                        AccountRepository.AccountState.Failure.NetworkError -> Failure.NetworkError
                                    }
                                        .also(effects::accept)
                                    Single.just(SubmitFailed(!isOtpValid, !isPasswordValid))
                                }

                                is AccountRepository.AccountState.Loaded ->
                                    accountResult.account.emailIdentifier
                                        ?.let { email ->
                                            cognitoWrapper
                                                .signInWithPassword(email.email, password)
                                                .flatMap { result ->
                                                    appLogger.debug { "retrieveToken returned result=$result" }
                                                    // Signing in with the current email checks the
                                                    // password. The token it returns is sent as the
                                                    // token of SetIdentifier.
                                                    when (result) {
                                                        is LoginResult.Failure ->
                                                            Single.just(
                                                                when (result) {
                                                                    // A failed sign-in becomes one effect and goes
                                                                    // straight to effectToState, so updateIdentifier is
                                                                    // never called.
                                                                    LoginResult.Failure.Blocked -> Failure.TooManyAttempts
                                                                    LoginResult.Failure.Unspecified -> Failure.Expired
                                                                    is LoginResult.Failure.IncorrectUsernameOrPassword -> Failure.IncorrectPassword(
                                                                        result.errorReason
                                                                    )
                                                                }
                                                            )

                                                        is LoginResult.Success ->
                                                            accountService.updateIdentifier(
                                                                SetIdentifier(
                                                                    otp = otp,
                                                                    token = result.token,
                                                                    type = IdentifierType.EMAIL,
                                                                    value = action.email
                                                                )
                                                            ).flatMap { identifierResult ->
                                                                when (identifierResult) {
                                                                    // Only a successful identifier update calls
                                                                    // cognitoWrapper.clear(), and mapClearResult turns
                                                                    // its ConfirmResult into an effect.
                                                                    AccountRepository.IdentifierState.Success ->
                                                                        cognitoWrapper
                                                                            .clear()
                                                                            .map(::mapClearResult)

                                                                    // An invalid OTP and an expired OTP both end as
                                                                    // Failure.Expired.
                                                                    AccountRepository.IdentifierState.Failure.InvalidOtp,
                                                                    AccountRepository.IdentifierState.Failure.Expired,
                                                                        ->
                                                                        Single.just(Failure.Expired)

                                                                    AccountRepository.IdentifierState.Failure.NotFound,
                                                                    AccountRepository.IdentifierState.Failure.InvalidFormat,
                                                                    AccountRepository.IdentifierState.Failure.ServerError ->
                                                                        Single.just(Failure.Unknown)

                                                                    AccountRepository.IdentifierState.Failure.NetworkError ->
                                                                        Single.just(Failure.NetworkError)

                                                                    AccountRepository.IdentifierState.Failure.RateLimited ->
                                                                        Single.just(Failure.TooManyAttempts)

                                                                    AccountRepository.IdentifierState.Failure.Locked ->
                                                                        Single.just(Failure.Locked)

                                                                    AccountRepository.IdentifierState.Failure.AlreadyExists ->
                                                                        Single.just(Failure.Blocked)
                                                                }
                                                            }
                                                    }
                                                }
                                                .map { result -> effectToState(this, result) }
                                        } ?: Failure.Expired.also(effects::accept).run {
                                        // When the account has no email identifier there is
                                        // nothing to sign in with, so Failure.Expired is sent and
                                        // the submission fails without any Cognito call.
                                        Single.just(SubmitFailed(!isOtpValid, !isPasswordValid))
                                    }
                            }
                        }
                }


            }

    /**
     * Turns the result of cognitoWrapper.clear() into the effect that effectToState reports.
     */
    private fun mapClearResult(result: ConfirmResult): ConfirmationEffect {
        return when (result) {
            ConfirmResult.Confirmed -> Success
            ConfirmResult.Resent -> Failure.Expired
            ConfirmResult.Failed -> Success
        }
    }

    /**
     * Finishes every submission that reached sign-in. Success yields ValidationReset, which only
     * stops loading; any other effect yields SubmitFailed with the snapshot's flags. The effect is
     * accepted inside also, before the returned event reaches the store.
     */
    private fun effectToState(state: LoginContent, effect: ConfirmationEffect) =
        when (effect) {
            Success -> ValidationResult.ValidationReset
            else -> SubmitFailed(!state.isOtpValid, !state.isPasswordValid)
        }
            .also { effects.accept(effect) }
}
