/*
 * Moves an existing account onto the auth API through reactive side effects that all read one
 * action stream. Edits are validated into validity actions. The first Submit signs up with the
 * stored account details and, if the account already exists, signs in instead. After sign-up
 * succeeds the reducer keeps the login detail, so the next Submit confirms the emailed OTP. A
 * sign-in returning Unchanged, or an SSO attribute update returning Passwordless, yields
 * ProceedAction, which the migrate effect turns into a token exchange that marks the account
 * migrated. The view learns outcomes only through effects; returned actions steer loading and
 * stored state.
 */
package ralnetia

import ralnetia.LoginContract.Action
import ralnetia.LoginContract.Action.Back
import ralnetia.LoginContract.Action.EmailChanged
import ralnetia.LoginContract.Action.PasswordChanged
import ralnetia.LoginContract.Action.ResendOtp
import ralnetia.LoginContract.Action.LoginWithSso
import ralnetia.LoginContract.Action.Submit
import ralnetia.LoginContract.LoginDetail
import ralnetia.LoginContract.LoginEffect
import ralnetia.LoginContract.LoginEffect.ShowEmailVerificationScreen
import ralnetia.LoginContract.LoginEffect.Failure
import ralnetia.LoginContract.State as LoginState
import app.account4.AccountRepository
import app.auth2.AuthMethod
import app.auth2.AuthStateNone
import app.auth2.AuthStateUnknown
import app.auth2.CognitoAuthApi
import app.auth2.CognitoUserAttributes
import app.auth2.ConfirmSignUpResult
import app.auth2.EmailMethod
import app.auth2.MfaChoice
import app.auth2.PasswordChangeResult
import app.auth2.PhoneMethod
import app.auth2.SessionEvent
import app.auth2.SocialMethod
import app.auth2.ChallengeStep
import app.auth2.VerifyResult
import com.gojuno.koptional.Optional
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.otp.Idle
import app.otp.Loading
import app.otp.OtpVerifier
import app.payment3.VelriliaMsisdn
import app.signup.validation.EmailValidationResult
import app.signup.validation.EmailValidator
import app.signup.validation.PasswordValidator
import app.signup.validation.SsoProvider
import app.store.ReducerStore
import app.support.ContactInfo
import app.support.ContactInfoResolver
import app.account3.AuthToken
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.rx2.rxSingle

class MigrationViewModel(
    private val accountDetails: AccountDetails,
    private val cognitoWrapper: CognitoAuthApi,
    private val emailValidator: EmailValidator,
    private val passwordValidator: PasswordValidator,
    private val tokenService: OtpVerifier,
    private val dispatcherProvider: DispatcherSet,
    private val migrationStorage: LegacyRalneTiaStore,
    private val contactInfoResolver: ContactInfoResolver,
    private val accountService: AccountRepository,
) : StateMachineViewModel<LoginState, Action, LoginEffect>() {
    override fun stateFlow(): ReducerStore<LoginState, Action> = reducer

    /**
     * These are internal actions that side effects produce and feed back through the reducer. The
     * effect they carry is sent to the view by the code that creates them, not by the reducer.
     */
    sealed class MigrationAction : Action {
        data class EmailValidity(val email: String, val isValid: EmailValidationResult) : MigrationAction()

        data class PasswordValidity(val password: String, val isValid: Boolean) : MigrationAction()

        /**
         * Emitted after migration and after failures that were already shown as effects. The
         * reducer only clears loading.
         */
        object SuccessAction : MigrationAction()

        data class SubmittingOTPFailed(val effect: Failure) : MigrationAction()

        object ResetAction : MigrationAction()

        /**
         * Means sign-in succeeded. The reducer keeps loading on, and migrateEffects picks this up
         * from the action stream to start the token exchange.
         */
        object ProceedAction : MigrationAction()

        /**
         * On every path shown, effect is ShowEmailVerificationScreen for the same email. The
         * reducer stores email and password as the login detail used by the OTP step.
         */
        data class SignUpSucceeded(val email: String, val password: String, val effect: LoginEffect) :
            MigrationAction()

        data class SignUpFailed(val effect: Failure) : MigrationAction()
    }

    /**
     * Each handler binds a companion side-effect function to this instance, so that function can
     * reach the injected services and the effects relay.
     */
    private val emailValidityHandler = { actions: Observable<Action>, state: () -> LoginState -> emailValidityEffects(this, actions, state) }
    private val passwordValidityHandler = { actions: Observable<Action>, state: () -> LoginState -> passwordValidityEffects(this, actions, state) }
    private val signUpHandler = { actions: Observable<Action>, state: () -> LoginState -> signUpEffects(this, actions, state) }
    private val ssoSignInHandler = { actions: Observable<Action>, state: () -> LoginState -> ssoSignInEffects(this, actions, state) }
    private val resendCodeHandler = { actions: Observable<Action>, state: () -> LoginState -> resendCodeEffects(this, actions, state) }
    private val confirmSignUpHandler = { actions: Observable<Action>, state: () -> LoginState -> confirmSignUpEffects(this, actions, state) }
    private val migrateHandler = { actions: Observable<Action>, state: () -> LoginState -> migrateEffects(this, actions, state) }
    private val dismissHandler = { actions: Observable<Action>, state: () -> LoginState -> dismissEffects(this, actions, state) }

    /**
     * The side effects are handed to the store in this order. Each one gets the shared action
     * stream and an accessor that reads the current LoginState when it is invoked.
     */
    private val reducer = MigrationReducer(
        { initialState() },
        dismissHandler,
        emailValidityHandler,
        passwordValidityHandler,
        signUpHandler,
        resendCodeHandler,
        confirmSignUpHandler,
        migrateHandler,
        ssoSignInHandler,
    )

    private companion object {
        fun passThroughAction(internalAction: MigrationAction): MigrationAction {
            return internalAction
        }
        // Only OTP confirmation failures carry an effect here. ProceedAction and every other
        // action send nothing.
        private fun forwardOutput(viewModel: MigrationViewModel, action: MigrationAction) {
            return when (action) {
                is MigrationAction.SubmittingOTPFailed -> viewModel.effects.accept(action.effect)
                else -> Unit
            }
        }

        private fun emailValidityEffects(
            viewModel: MigrationViewModel,
            actions: Observable<Action>,
            stateAccessor: () -> LoginState
        ): Observable<MigrationAction> {
            // Each EmailChanged maps straight to one EmailValidity, so validation runs
            // synchronously for every keystroke.
            return actions
                .ofType<EmailChanged>()
                .map { validateEmail(viewModel, it) }
        }

        private fun passwordValidityEffects(
            viewModel: MigrationViewModel,
            actions: Observable<Action>,
            stateAccessor: () -> LoginState
        ): Observable<MigrationAction> {
            return actions
                .ofType<PasswordChanged>()
                .map { validatePassword(viewModel, it) }
        }

        private fun signUpEffects(
            viewModel: MigrationViewModel,
            actions: Observable<Action>,
            stateAccessor: () -> LoginState
        ): Observable<MigrationAction> {
            // A second Submit cancels an in-flight sign-up through switchMap. doOnNext sends the
            // carried effect to the view before the action is passed downstream.
            return actions
                .ofType<Submit>()
                // One Submit for both steps: the details step is the one before sign-up stored the details.
                .filter { stateAccessor().loginDetail == null }
                .switchMap { signUpRequest(stateAccessor, viewModel, it) }
                .doOnNext { dispatchEffectsFromAction(viewModel, it) }
        }

        private fun ssoSignInEffects(
            viewModel: MigrationViewModel,
            actions: Observable<Action>,
            stateAccessor: () -> LoginState
        ): Observable<MigrationAction> {
            // flatMapSingle lets overlapping SSO attempts run side by side, and each result is
            // emitted on its own.
            return actions
                .ofType<LoginWithSso>()
                .flatMapSingle { ssoSignInRequest(viewModel, it) }
        }

        private fun resendCodeEffects(
            viewModel: MigrationViewModel,
            actions: Observable<Action>,
            stateAccessor: () -> LoginState
        ): Observable<MigrationAction> {
            // A resend produces effects but no action, so loading is left as it is. A newer
            // ResendOtp cancels a pending request through switchMapCompletable.
            return actions
                .ofType<ResendOtp>()
                .switchMapCompletable { resendCodeRequest(stateAccessor, viewModel, it) }
                .toObservable()
        }

        private fun confirmSignUpEffects(
            viewModel: MigrationViewModel,
            actions: Observable<Action>,
            stateAccessor: () -> LoginState
        ): Observable<MigrationAction> {
            // This runs only after sign-up has stored loginDetail and the OTP passes
            // emailOtpValid. A repeated Submit cancels a confirmation that is still running.
            return actions
                .ofType<Submit>()
                .filter { isSubmitEnabled(stateAccessor, it) }
                .switchMapSingle { confirmSignUpRequest(stateAccessor, viewModel, it) }
        }

        private fun migrateEffects(
            viewModel: MigrationViewModel,
            actions: Observable<Action>,
            stateAccessor: () -> LoginState
        ): Observable<MigrationAction> {
            // This is the only consumer of ProceedAction, whether it came from password sign-in,
            // OTP confirmation or SSO.
            return actions
                .ofType<MigrationAction.ProceedAction>()
                .switchMapSingle { startMigration(viewModel, it) }
        }

        private fun dismissEffects(
            viewModel: MigrationViewModel,
            actions: Observable<Action>,
            stateAccessor: () -> LoginState
        ): Observable<MigrationAction> {
            // Back only emits Dismiss. ignoreElements keeps any action out of the store, and the
            // reducer leaves state unchanged for Back anyway.
            return actions
                .ofType<Back>()
                .doOnNext { dismissEffect(viewModel, it) }
                .ignoreElements()
                .toObservable()
        }

        // Everything starts empty and loading is false. Because loginDetail is null, the first
        // Submit takes the sign-up path.
        private fun initialState() = LoginState(
            emailError = null,
            email = null,
            password = null,
            emailOtp = null,
            loginDetail = null,
            loading = false,
            shouldShowPasswordError = false,
        )

        // All user-visible outcomes pass through the view model's effects relay.
        private fun emitEffect(viewModel: MigrationViewModel, effect: LoginEffect) {
            viewModel.effects.accept(effect)
        }

        // signUpEffects uses this so the view gets either the verification screen or the failure.
        // Every other action passes without an effect.
        fun dispatchEffectsFromAction(viewModel: MigrationViewModel, action: MigrationAction) {
            when (action) {
                is MigrationAction.SignUpFailed -> emitEffect(viewModel, action.effect)
                is MigrationAction.SignUpSucceeded -> emitEffect(viewModel, action.effect)
                else -> Unit
            }
        }

        private fun dismissEffect(viewModel: MigrationViewModel, it: Back) {
            emitEffect(viewModel, LoginEffect.Dismiss)
        }

        private fun validatePassword(viewModel: MigrationViewModel, it: PasswordChanged): MigrationAction.PasswordValidity {
            // The raw password is kept even when it is invalid, so the reducer can store it next
            // to the error flag.
            return MigrationAction.PasswordValidity(it.newPassword, viewModel.passwordValidator.isValid(it.newPassword))
        }

        private fun validateEmail(viewModel: MigrationViewModel, it: EmailChanged): MigrationAction.EmailValidity {
            return MigrationAction.EmailValidity(it.newEmail, viewModel.emailValidator.validate(it.newEmail))
        }

        private fun isSubmitEnabled(stateAccessor: () -> LoginState, it: Submit): Boolean {
            // With no stored loginDetail, the && short-circuits to false before emailOtpValid is
            // read.
            return stateAccessor().loginDetail != null && stateAccessor().emailOtpValid
        }

        private fun submitDisabledMessage() = "UI submit should be disabled when submitLoginDetailsEnabled is false"

        // If loginEnabled is false, the request is skipped, logged and reported as
        // SignUpFailed(UnknownError), which clears loading. If it is enabled, a null email or
        // password makes requireNotNull throw inside switchMap, which ends this side-effect stream
        // with an error.
        private fun signUpRequest(stateAccessor: () -> LoginState, viewModel: MigrationViewModel, it: Submit): Observable<MigrationAction> {
            val state = stateAccessor()
            if (state.loginEnabled) {
                val email = requireNotNull(state.email)
                val password = requireNotNull(state.password)
                // Sign-up sends the stored first name, last name and zip code, plus the parsed
                // msisdn with a leading plus sign.
                val verifyResult = viewModel.cognitoWrapper.signUp(
                    email,
                    password,
                    viewModel.accountDetails.firstName,
                    viewModel.accountDetails.lastName,
                    viewModel.accountDetails.zipCode,
                    "+" + VelriliaMsisdn.parse(viewModel.accountDetails.msisdn).msisdn,
                )

                // The single result is first mapped to an effect and then possibly to a follow-up
                // sign-in; switchMapSingle here handles exactly one item.
                return verifyResult
                    .map { signupResult -> mapSignupResult(email, signupResult) }
                    .toObservable()
                    .switchMapSingle { signUpEffect -> signInAfterSignup(viewModel, email, password, signUpEffect) }
            } else {
                // This only logs. Control then falls through to the SignUpFailed return below.
                migrationLogger.info { submitDisabledMessage() }
            }
            return Observable.just(MigrationAction.SignUpFailed(Failure.UnknownError))
        }

        // Pending becomes ShowEmailVerificationScreen, the only non-failure outcome. Verified is
        // logged and treated as UnknownError. Rejected.Blocked becomes AccountNotFound, which
        // signInAfterSignup reads as a cue to sign in.
        private fun mapSignupResult(email: String, signupResult: VerifyResult): LoginEffect {
            migrationLogger.debug { signupSubmittedMessage(signupResult) }
            return when (signupResult) {
                VerifyResult.Verified -> {
                    migrationLogger.info { signupSuccessUnexpectedMessage(signupResult) }
                    Failure.UnknownError
                }
                VerifyResult.Pending -> ShowEmailVerificationScreen(email)
                is VerifyResult.Rejected -> {
                    when (signupResult) {
                        VerifyResult.Rejected.Blocked -> Failure.Rejected.AccountNotFound
                        VerifyResult.Rejected.TooMany -> Failure.Timeout
                        VerifyResult.Rejected.Invalid -> Failure.UnknownError
                        VerifyResult.Rejected.Expired -> {
                            migrationLogger.info { signupErrorMessage(signupResult) }
                            Failure.UnknownError
                        }
                    }
                }
            }
        }

        private fun signupSubmittedMessage(signupResult: VerifyResult) = "submit signup result=$signupResult"

        private fun signupErrorMessage(signupResult: VerifyResult) = "Error $signupResult not expected in the migration of a existing user"

        private fun signupSuccessUnexpectedMessage(signupResult: VerifyResult) = "Success result should have required confirmation but instead it was: $signupResult for account migration"

        // AccountNotFound must be checked before the general Failure branch, because it is also a
        // Failure. For example, signUp returns Rejected.Blocked, mapSignupResult gives
        // AccountNotFound, signIn returns Unchanged, and the resulting ProceedAction starts
        // migration.
        private fun signInAfterSignup(viewModel: MigrationViewModel, email: String, password: String, signUpEffect: LoginEffect): Single<MigrationAction> {
            return when (signUpEffect) {
                is Failure.Rejected.AccountNotFound -> viewModel.cognitoWrapper.signIn(email, password).flatMap { signinResult -> handleSignInResult(viewModel, email, password, signinResult) }.map { passThroughAction(it) }
                is Failure -> Single.just(MigrationAction.SignUpFailed(signUpEffect))
                else -> Single.just(MigrationAction.SignUpSucceeded(email, password, signUpEffect))
            }
        }

        // ResendOtp needs loginDetail, so it only works after sign-up has succeeded. Otherwise
        // requireNotNull throws before any request is made.
        private fun resendCodeRequest(stateAccessor: () -> LoginState, viewModel: MigrationViewModel, it: ResendOtp): Completable {
            val loginDetails = requireNotNull(stateAccessor().loginDetail)
            // doOnSuccess sends any failure effect, then ignoreElement drops the event so the
            // Completable simply completes.
            return viewModel.cognitoWrapper.resendSignUpCode(loginDetails.email)
                .doOnSuccess { otpResult -> mapOtpResult(otpResult)?.let(viewModel.effects::accept) }
                .ignoreElement()
        }

        // Session events are mapped onto OTP outcomes; only Started counts as a code sent, which shows nothing.
        private fun mapOtpResult(otpResult: SessionEvent): LoginEffect? {
            // Only resendCodeRequest uses this. A null result means no effect is sent.
            return when (otpResult) {
                SessionEvent.Started -> null
                SessionEvent.Stopped.Timeout -> Failure.UnknownError
                SessionEvent.Stopped.Logout -> Failure.Timeout
                SessionEvent.Stopped.Expired -> Failure.Timeout
                SessionEvent.Stopped.Revoked -> Failure.UnknownError
            }
        }

        // This uses the email saved at sign-up rather than the current email field.
        // isSubmitEnabled guarantees loginDetail, but a null emailOtp still throws.
        private fun confirmSignUpRequest(stateAccessor: () -> LoginState, viewModel: MigrationViewModel, it: Submit): Single<MigrationAction> {
            val state = stateAccessor()
            val loginDetail = requireNotNull(state.loginDetail)
            val email = loginDetail.email
            val otp = requireNotNull(state.emailOtp)
            // For SubmittingOTPFailed, doOnSuccess sends the failure effect before the action is
            // returned. ProceedAction sends nothing.
            return viewModel.cognitoWrapper.confirmSignUp(email, otp)
                .flatMap { confirmSignupResult -> handleConfirmSignUpResult(viewModel, loginDetail, confirmSignupResult) }
                .doOnSuccess { action -> forwardOutput(viewModel, action) }
        }

        // Done and SignUpNetwork both go on to sign in with the saved credentials. Every other
        // result, including ones not listed, becomes SubmittingOTPFailed so loading clears.
        private fun handleConfirmSignUpResult(viewModel: MigrationViewModel, loginDetail: LoginDetail, confirmSignupResult: ConfirmSignUpResult): Single<MigrationAction> {
            return when (confirmSignupResult) {
                ConfirmSignUpResult.Done, ConfirmSignUpResult.SignUpFailure.SignUpNetwork -> viewModel.cognitoWrapper.signIn(loginDetail.email, loginDetail.password)
                    .map { signInResult -> mapSignInAfterConfirm(confirmSignupResult, signInResult) }
                ConfirmSignUpResult.SignUpFailure.SignUpGeneric -> Single.just(MigrationAction.SubmittingOTPFailed(Failure.UnknownError))
                ConfirmSignUpResult.SignUpFailure.SignUpLimitReached -> Single.just(MigrationAction.SubmittingOTPFailed(Failure.Timeout))
                ConfirmSignUpResult.SignUpFailure.SignUpOtpExpired -> Single.just(MigrationAction.SubmittingOTPFailed(Failure.InvalidInput.InvalidOtp))
                ConfirmSignUpResult.SignUpFailure.SignUpOtpMismatch -> Single.just(MigrationAction.SubmittingOTPFailed(Failure.InvalidInput.InvalidOtp))
                else -> {
                    migrationLogger.info { confirmSignupMigrationMessage(confirmSignupResult) }
                    Single.just(MigrationAction.SubmittingOTPFailed(Failure.UnknownError))
                }
            }
        }

        private fun confirmSignupMigrationMessage(confirmSignupResult: ConfirmSignUpResult) = "ConfirmSignupResult not expected in the migration flow: $confirmSignupResult"

        // Only Unchanged continues to migration. Locked is shown as Timeout and every other
        // outcome as UnknownError. A Mismatch after SignUpNetwork is also logged.
        private fun mapSignInAfterConfirm(confirmSignupResult: ConfirmSignUpResult, signInResult: PasswordChangeResult): MigrationAction {
            return when (signInResult) {
                PasswordChangeResult.Unchanged -> MigrationAction.ProceedAction
                PasswordChangeResult.Rejected.Mismatch -> {
                    if (confirmSignupResult is ConfirmSignUpResult.SignUpFailure.SignUpNetwork) {
                        migrationLogger.info { confirmSignupUnexpectedMessage(confirmSignupResult) }
                    }
                    MigrationAction.SubmittingOTPFailed(Failure.UnknownError)
                }
                PasswordChangeResult.Rejected.Locked -> MigrationAction.SubmittingOTPFailed(Failure.Timeout)
                is PasswordChangeResult.Rejected.IncorrectUsernameOrPassword,
                PasswordChangeResult.Rejected.NotAllowed -> {
                    migrationLogger.info { signInVerifyUnexpectedMessage(signInResult) }
                    MigrationAction.SubmittingOTPFailed(Failure.UnknownError)
                }
                PasswordChangeResult.Changed,
                PasswordChangeResult.Rejected.TooWeak,
                PasswordChangeResult.Rejected.Expired -> {
                    migrationLogger.info { migrationSignInMessage(signInResult) }
                    MigrationAction.SubmittingOTPFailed(Failure.UnknownError)
                }
            }
        }

        private fun confirmSignupUnexpectedMessage(confirmSignupResult: ConfirmSignUpResult) = "Failed attempt to do a sign in when having a confirmSignupResult: $confirmSignupResult"

        // getUserId yields an optional value, which is passed on as the token for the exchange.
        private fun startMigration(viewModel: MigrationViewModel, it: MigrationAction.ProceedAction): Single<MigrationAction> {
            return viewModel.cognitoWrapper.getUserId()
                .flatMap { optionalToken -> migrateWithToken(viewModel, optionalToken) }
        }

        // Runs the suspending token request as a Single on the unconfined dispatcher. Both
        // branches return SuccessAction so loading clears, and the outcome reaches the view only
        // as an effect.
        private fun migrateWithToken(viewModel: MigrationViewModel, optionalToken: Optional<String>): Single<MigrationAction> = rxSingle(viewModel.dispatcherProvider.unconfined) {
            val token = optionalToken.toNullable()
            if (token == null) {
                migrationLogger.info { unexpectedTokenMessage() }
                emitEffect(viewModel, Failure.UnknownError)
                MigrationAction.SuccessAction
            } else {
                // Idle becomes UnknownError and Loading becomes Timeout. Neither one resets the
                // account or marks it migrated.
                val effect = when (viewModel.tokenService.requestToken(AuthToken(token))) {
                    Idle -> Failure.UnknownError
                    Loading -> Failure.Timeout
                    is OtpVerifier.TokenResult.Success -> {
                        // Only on success is the account repository reset and the legacy store
                        // marked migrated, and both happen before Done is emitted.
                        viewModel.accountService.reset()
                        viewModel.migrationStorage.setAccountMigrated()
                        LoginEffect.Done
                    }
                }
                emitEffect(viewModel, effect)
                MigrationAction.SuccessAction
            }
        }

        private fun unexpectedTokenMessage() = "cognito current token is null when trying to migrate."

        // Used after a NotAllowed sign-in. Started becomes SignUpSucceeded with the verification
        // screen, which stores the credentials so the next Submit confirms the OTP. Each stopped
        // event becomes SignUpFailed.
        private fun mapResendResult(email: String, password: String, resendResult: SessionEvent): MigrationAction {
            return when (resendResult) {
                SessionEvent.Started -> MigrationAction.SignUpSucceeded(email, password, ShowEmailVerificationScreen(email))
                SessionEvent.Stopped.Timeout -> MigrationAction.SignUpFailed(Failure.UnknownError)
                SessionEvent.Stopped.Logout -> MigrationAction.SignUpFailed(Failure.Timeout)
                SessionEvent.Stopped.Expired -> MigrationAction.SignUpFailed(Failure.Timeout)
                SessionEvent.Stopped.Revoked -> MigrationAction.SignUpFailed(Failure.UnknownError)
            }
        }

        // Wrong credentials are reported along with the phone number from the resolved contact
        // info.
        private fun contactInfoToAction(contactInfo: ContactInfo): MigrationAction {
            return MigrationAction.SignUpFailed(Failure.Rejected.WrongPassword(contactInfo.phone))
        }

        private fun ssoSignInRequest(viewModel: MigrationViewModel, action: LoginWithSso): Single<MigrationAction> {
            val provider = when (action.ssoProvider) {
                SsoProvider.Apple -> MfaChoice.Sms
                SsoProvider.Facebook -> MfaChoice.Authenticator
                SsoProvider.Google -> MfaChoice.Recovery
            }
            // Each LoginWithSso makes one SSO call, and the returned ChallengeStep decides the
            // follow-up.
            return viewModel.cognitoWrapper.signInWithSso(provider, action.activity)
                .flatMap { signInResult -> handleSsoSignInResult(viewModel, signInResult) }
        }

        // This is reached only when sign-up was rejected as an existing account. Unchanged
        // proceeds to migration, NotAllowed resends the sign-up code, IncorrectUsernameOrPassword
        // fetches contact info for the failure, and the rest fail with logging.
        private fun handleSignInResult(viewModel: MigrationViewModel, email: String, password: String, signinResult: PasswordChangeResult): Single<MigrationAction> {

            return when (signinResult) {
                PasswordChangeResult.Unchanged -> Single.just(MigrationAction.ProceedAction)
                PasswordChangeResult.Rejected.Mismatch -> Single.just(MigrationAction.SignUpFailed(Failure.UnknownError))
                PasswordChangeResult.Rejected.Locked -> Single.just(MigrationAction.SignUpFailed(Failure.Timeout))
                PasswordChangeResult.Rejected.NotAllowed -> {
                    viewModel.cognitoWrapper.resendSignUpCode(email).map { resendResult -> mapResendResult(email, password, resendResult) }
                }
                is PasswordChangeResult.Rejected.IncorrectUsernameOrPassword -> viewModel.contactInfoResolver.resolve().map { contactInfo -> contactInfoToAction(contactInfo) }
                PasswordChangeResult.Changed,
                PasswordChangeResult.Rejected.TooWeak,
                PasswordChangeResult.Rejected.Expired -> {
                    migrationLogger.info { migrationSignInMessage(signinResult) }
                    Single.just(MigrationAction.SignUpFailed(Failure.UnknownError))
                }
            }
        }

        private fun migrationSignInMessage(signinResult: PasswordChangeResult) =
            "SignInResult not expected in the migration flow: $signinResult"

        private fun ssoErrorMessage(updateResult: AuthMethod) = "Error not expected during sso sign in: $updateResult"

        // Passwordless is the only success and becomes ProceedAction. Any failure is emitted
        // directly, and SuccessAction then just clears loading.
        private fun mapUpdateResult(viewModel: MigrationViewModel, updateResult: AuthMethod): MigrationAction {
            val failureEffect =
                when (updateResult) {
                    AuthMethod.Passwordless -> null
                    AuthStateNone -> Failure.UnknownError
                    AuthStateUnknown -> Failure.Timeout
                    EmailMethod, PhoneMethod, SocialMethod -> {
                        migrationLogger.info { ssoErrorMessage(updateResult) }
                        Failure.UnknownError
                    }
                }

            return if (failureEffect == null) {
                MigrationAction.ProceedAction
            } else {
                viewModel.effects.accept(failureEffect)
                MigrationAction.SuccessAction
            }
        }

        // Only Password continues, updating the user attributes from the stored account details
        // before migration. SmsCode and Totp emit a failure themselves and return SuccessAction to
        // clear loading.
        private fun handleSsoSignInResult(viewModel: MigrationViewModel, signInResult: ChallengeStep): Single<MigrationAction> {
            return when (signInResult) {
                ChallengeStep.SmsCode -> {
                    viewModel.effects.accept(Failure.UnknownError)
                    Single.just(MigrationAction.SuccessAction)
                }
                ChallengeStep.Password -> {
                    val attributes = CognitoUserAttributes(
                        "",
                        viewModel.accountDetails.firstName,
                        viewModel.accountDetails.lastName,
                        viewModel.accountDetails.zipCode,
                        "+" + VelriliaMsisdn.parse(viewModel.accountDetails.msisdn).msisdn,
                    )
                    viewModel.cognitoWrapper.updateAttributes(attributes)
                        .map { updateResult -> mapUpdateResult(viewModel, updateResult) }
                }
                ChallengeStep.Email -> {
                    // A cancelled SSO sign-in shows nothing.
                    Single.just(MigrationAction.SuccessAction)
                }
                ChallengeStep.Totp -> {
                    viewModel.effects.accept(Failure.Rejected.AccountNotFound)
                    Single.just(MigrationAction.SuccessAction)
                }
            }
        }

        private fun signInVerifyUnexpectedMessage(signInResult: PasswordChangeResult) =
            "Sign in result not expected when verifying email: $signInResult"
    }
}
