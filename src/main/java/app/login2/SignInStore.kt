/*
 * Runs the password sign-in screen as a reducer store: passwordEpic turns edits into
 * PasswordValidity actions, and submitEpic turns Submit into a confirmSignIn call, sometimes
 * followed by a backend sign-in check. Each remote outcome is pushed to the effect stream and
 * answered with SubmitFinished or SubmitFailed, which ends loading. Companion functions hold the
 * logic and receive the store as v.
 */
package app.login2

import app.account3.AccountState
import app.auth2.CognitoWrapper
import app.auth2.PasswordChangeResult
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import auth.signin.SignInFlow
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType

open class SignInStore(
    cognitoWrapper: CognitoWrapper,
    backendSignInUseCase: SignInFlow
) : StateMachineViewModel<SignInState, SignInAction, SignInEffect>() {
    companion object {
        /**
         * Lets companion code reach the inherited effects consumer; handleSignInResult pushes
         * every remote outcome through it.
         */
        fun getEffectConsumer(v: SignInStore) = v.effects
        /**
         * Each OnPasswordChanged becomes a PasswordValidity with the same text; the reducer then
         * copies that text into state.
         */
        fun mapPasswordChanges(
            actions: Observable<SignInAction>,
            stateAccessor: () -> SignInState
        ): Observable<SignInAction.FormAction.PasswordValidity> = actions
            .ofType<SignInAction.OnPasswordChanged>()
            .map { return@map toPasswordValidity(it) }

        fun toPasswordValidity(it: SignInAction.OnPasswordChanged) =
            SignInAction.FormAction.PasswordValidity(it.password, true)

        /**
         * With isPasswordValid false, a Submit before any edit fails locally as SubmitFailed(true)
         * without calling Cognito.
         */
        fun createInitialState(): SignInState.Content =
            SignInState.Content(
                shouldShowPasswordError = false,
                password = "",
                isPasswordValid = false,
                isLoading = false
            )

        /**
         * switchMapSingle disposes the Single of an earlier Submit still in flight, so only the
         * latest Submit yields an action and an effect.
         */
        fun submitFlow(
            v: SignInStore,
            actions: Observable<SignInAction>,
            stateAccessor: () -> SignInState
        ): Observable<SignInAction> = actions
            .ofType<SignInAction.Submit>()
            .switchMapSingle {
                return@switchMapSingle submitSignIn(stateAccessor, v, it)
            }

        private fun submitSignIn(
            stateAccessor: () -> SignInState,
            v: SignInStore,
            it: SignInAction.Submit
        ): Single<SignInAction> {
            // The cast holds because createInitialState and every reducer branch produce Content.
            val content = stateAccessor() as SignInState.Content
            // Valid: confirm with Cognito, where it inside flatMap is the PasswordChangeResult;
            // invalid: show the inline password error.
            return if (content.isPasswordValid) {
                v.cognitoWrapper
                    .confirmSignIn(content.password)
                    .flatMap { return@flatMap handleSignInResult(v, it) }
            } else {
                Single.just(SignInAction.FormAction.SubmitFailed(true))
            }
        }

        /**
         * Only Unchanged continues to the backend check, so it is the only path to Success;
         * Changed and every Rejected case map straight to a Failure, and only
         * IncorrectUsernameOrPassword carries its errorReason along.
         */
        private fun handleSignInResult(v: SignInStore, result: PasswordChangeResult): Single<SignInAction> {
            logger.debug { signInResultMessage(result) }
            return when (result) {
                PasswordChangeResult.Unchanged -> v.backendSignInUseCase
                    .observeSignInState()
                    .map { backendState -> return@map toBackendEffect(v, backendState) }
                PasswordChangeResult.Changed ->
                    Single.just(SignInEffect.Failure.UnknownError)
                is PasswordChangeResult.Rejected ->
                    Single.just(
                        when (result) {
                            PasswordChangeResult.Rejected.Locked -> SignInEffect.Failure.NetworkError
                            is PasswordChangeResult.Rejected.IncorrectUsernameOrPassword ->
                                SignInEffect.Failure.IncorrectEmailOrPassword(
                                    result.errorReason
                                )
                            PasswordChangeResult.Rejected.Mismatch -> SignInEffect.Failure.UnknownError
                            PasswordChangeResult.Rejected.Expired -> SignInEffect.Failure.UserNotFound
                            PasswordChangeResult.Rejected.NotAllowed -> SignInEffect.Failure.UnknownError
                            PasswordChangeResult.Rejected.TooWeak -> SignInEffect.Failure.EmailNotVerified
                        }
                    )
            }
                .map { effect ->
                    val actions = if (effect == SignInEffect.Success) {
                        SignInAction.FormAction.SubmitFinished
                    } else {
                        // Remote failures pass false, so only the local invalid check sets the
                        // inline password error.
                        SignInAction.FormAction.SubmitFailed(
                            false
                        )
                    }
                    // The effect is pushed inside map, so it fires once per result and only while
                    // subscribed; a Submit dropped by switchMapSingle sends none.
                    getEffectConsumer(v).accept(effect)
                    return@map actions
                }
        }

        /**
         * Typed Any for the lazy logger.debug lambda, so the text is only built when debug logging
         * is on.
         */
        private fun signInResultMessage(result: PasswordChangeResult): Any =
            "signIn returned result=$result"

        /**
         * Takes the store because failures need the instance method mapBackendError.
         */
        private fun toBackendEffect(
            v: SignInStore,
            backendResult: SignInFlow.SignInState
        ): SignInEffect =
            when (backendResult) {
                is SignInFlow.SignInState.SignInFailure -> v.mapBackendError(backendResult)
                SignInFlow.SignInState.Success -> SignInEffect.Success
            }
    }

    /**
     * Kept as public properties so companion functions, given the store as v, can reach them.
     */
    val cognitoWrapper: CognitoWrapper = cognitoWrapper
    val backendSignInUseCase: SignInFlow = backendSignInUseCase

    /**
     * Both epics are property initializers above init, so they are set before init packs them into
     * the side-effect array; moved below it, the array would hold nulls.
     */
    val passwordEpic: (Observable<SignInAction>, () -> SignInState) -> Observable<SignInAction.FormAction.PasswordValidity> =
        { actions, stateAccessor ->
            mapPasswordChanges(
                actions,
                stateAccessor
            )
        }

    val submitEpic: (Observable<SignInAction>, () -> SignInState) -> Observable<SignInAction> =
        { actions, stateAccessor ->
            submitFlow(this, actions, stateAccessor)
        }

    override fun stateFlow(): ReducerStore<SignInState, SignInAction> = this.store
    val store: ReducerStore<SignInState, SignInAction>

    init {
        val initialState: () -> SignInState = {
            createInitialState()
        }

        // PasswordValidity, SubmitFinished and SubmitFailed are produced only by these epics, and
        // the reducer handles all three.
        val sideEffects: Array<(Observable<SignInAction>, () -> SignInState) -> Observable<out SignInAction>> =
            arrayOf(submitEpic, passwordEpic)

        this.store = SignInReducer(initialState, sideEffects)

        // No state listener: Content.toString hides the password, but the logged actions would
        // carry it.
    }

    /**
     * Each branch copies Content and changes only the fields its action owns, so one action never
     * resets another's flags.
     */
    class SignInReducer(
        initialState: () -> SignInState,
        sideEffectArray: Array<(Observable<SignInAction>, () -> SignInState) -> Observable<out SignInAction>>
    ) : ReducerStore<SignInState, SignInAction>(initialState, *sideEffectArray) {
        override fun reducer(state: SignInState, action: SignInAction): SignInState {
            var state1 = state
            // OnPasswordChanged leaves state as is; the password arrives only through the
            // PasswordValidity emitted for it.
            when (action) {
                is SignInAction.OnPasswordChanged -> {

                }
                // Submit only raises isLoading; SubmitFinished or SubmitFailed lowers it.
                SignInAction.Submit -> {
                    state1 = (state1 as SignInState.Content).copy(isLoading = true)
                }
                is SignInAction.FormAction.PasswordValidity -> {
                    // A new password also clears the inline error, so typing one character after
                    // SubmitFailed(true) hides it.
                    state1 = (state1 as SignInState.Content).copy(
                        shouldShowPasswordError = false,
                        password = action.password,
                        isPasswordValid = action.isValid,
                        isLoading = false
                    )
                }
                SignInAction.FormAction.SubmitFinished -> {
                    state1 = (state1 as SignInState.Content).copy(isLoading = false)
                }
                is SignInAction.FormAction.SubmitFailed -> {
                    // true comes from the local invalid check, false from any remote failure; both
                    // end loading.
                    state1 = (state1 as SignInState.Content).copy(
                        shouldShowPasswordError = action.shouldShowPasswordError,
                        isLoading = false
                    )
                }
            }
            return state1
        }
    }

    /**
     * Each AccountState.ErrorState value maps to a fixed Failure; MissingProfileAttributes copies
     * its four fields; NoCognitoProfile is logged as unexpected and reported as UnknownError.
     */
    fun mapBackendError(failure: SignInFlow.SignInState.SignInFailure): SignInEffect = when (failure) {
        is SignInFlow.SignInState.SignInFailure.BackendError -> {
            when (failure.error) {
                AccountState.ErrorState.Unauthenticated -> SignInEffect.Failure.UserNotFound
                AccountState.ErrorState.NetworkError -> SignInEffect.Failure.UnknownError
                AccountState.ErrorState.Expired -> SignInEffect.Failure.UnknownError
                AccountState.ErrorState.Locked -> SignInEffect.Failure.EmailNotVerified
                AccountState.ErrorState.Timeout -> SignInEffect.Failure.NetworkError
                AccountState.ErrorState.ServerError -> SignInEffect.Failure.UnknownError
                AccountState.ErrorState.Unknown -> SignInEffect.Failure.UnknownError
            }
        }
        is SignInFlow.SignInState.SignInFailure.MissingProfileAttributes ->{
            SignInEffect.Failure.MissingProfileAttributes(
                givenName = failure.givenName,
                familyName = failure.familyName,
                zipCode = failure.zipCode,
                msisdn = failure.msisdn
            )
        }
        SignInFlow.SignInState.SignInFailure.NoCognitoProfile ->{
            logger.error { unexpectedBackendErrorMessage(failure) }
            SignInEffect.Failure.UnknownError
        }
    }

    /**
     * Returned as Any for the lazy logger.error lambda, so the text is built only when error
     * logging is on.
     */
    private fun unexpectedBackendErrorMessage(failure: SignInFlow.SignInState.SignInFailure): Any {
        return "error unexpected: $failure"
    }
}
