/*
 * Drives the reset-password form as a reducer-based state machine. The reducer changes Content
 * directly, while two side-effect functions watch the action stream: email edits become
 * EmailValidity actions, and a submit becomes either an immediate SubmitFailed or a reset call.
 * That call's SignUpEvent is turned into a ResetPasswordResult effect plus a follow-up action.
 * State is shared only through the accessor the side effects read at submit time.
 */
package app.screen2

import app.auth2.CognitoWrapper
import app.auth2.SignUpEvent
import app.mvi.StateMachineViewModel
import app.signup.validation.EmptyInput as EMPTY_EMAIL
import app.signup.validation.EmailValidator
import app.signup.validation.Invalid as MAX_LENGTH_EMAIL_EXCEEDED
import app.signup.validation.Validator
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource

open class ResetPasswordStore(
    private val cognitoWrapper: CognitoWrapper,
    private val emailValidator: EmailValidator
) : StateMachineViewModel<ResetPasswordState, ResetPasswordAction, ResetPasswordResult>() {

    /**
     * Validation starts as Empty, so a submit before any edit is rejected as an invalid email.
     */
    private fun initialState() = ResetPasswordState.Content(null, "", EMPTY_EMAIL, false)

    private val store: ReducerStore<ResetPasswordState, ResetPasswordAction>
    init {
        // Each side-effect function filters the action stream for its own action type and emits
        // FormResultAction values, all of which the reducer below handles.
        store = ResetPasswordReducer(::initialState, arrayOf(::onSubmitActions, ::onEmailChanged))
        // Store events are logged at debug level
        store.stateListener = ResetPasswordLogger.logger::debug
    }
    override fun stateFlow(): ReducerStore<ResetPasswordState, ResetPasswordAction> = store

    private fun onEmailChanged(
        actions: Observable<ResetPasswordAction>,
        stateAccessor: () -> ResetPasswordState
    ): Observable<out ResetPasswordAction> {
        // The reducer leaves OnEmailChanged alone; the form's email, error and validation change
        // only when this EmailValidity arrives.
        return actions.ofType(ResetPasswordAction.OnEmailChanged::class.java)
            .map { validateEmail(it) }
    }

    private fun validateEmail(it: ResetPasswordAction.OnEmailChanged) =
        ResetPasswordAction.FormResultAction.EmailValidity(it.email, emailValidator.validate(it.email))

    private fun onSubmitActions(
        actions: Observable<ResetPasswordAction>,
        stateAccessor: () -> ResetPasswordState
    ): Observable<out ResetPasswordAction> {
        // switchMapSingle disposes a pending reset request when another SubmitClicked arrives, so
        // only the latest submit yields an action.
        return actions.ofType(ResetPasswordAction.SubmitClicked::class.java)
            .switchMapSingle { onResetRequested(stateAccessor, it) }
    }

    private fun onResetRequested(
        stateAccessor: () -> ResetPasswordState,
        it: ResetPasswordAction.SubmitClicked
    ): SingleSource<out ResetPasswordAction> {
        val state = stateAccessor.invoke() as ResetPasswordState.Content
        // Validation is read from state, not rerun. Any non-Valid verdict skips the call, so a
        // field showing MaxLengthExceeded switches to InvalidEmail on submit.
        return if (state.emailInputValidation is Validator.ValidationResult.Valid) {
            cognitoWrapper.resetPassword(state.email)
                .flatMap { result: SignUpEvent -> handleResetResult(state, result) }
        } else Single.just(
            ResetPasswordAction.FormResultAction.SubmitFailed(ResetPasswordState.EmailError.InvalidEmail)
        )
    }

    private fun handleResetResult(
        state: ResetPasswordState,
        result: SignUpEvent
    ): SingleSource<out ResetPasswordAction> {
        // The message lambda runs only when debug logging is enabled.
        ResetPasswordLogger.logger.debug { describeResetResult(result) }
        val resetResult = when (result) {
            SignUpEvent.Started -> ResetPasswordResult.Success
            // The email comes from the state captured when the submit was handled, not from edits
            // made while the request ran.
            SignUpEvent.Reset -> ResetPasswordResult.OtpVerificationRequired((state as ResetPasswordState.Content).email)
            is SignUpEvent.Finished -> when (result) {
                SignUpEvent.Finished.Failed -> ResetPasswordResult.Failure.NetworkFailure
                SignUpEvent.Finished.Confirmed -> ResetPasswordResult.Failure.InvalidEmailFailure
                SignUpEvent.Finished.Cancelled -> ResetPasswordResult.Failure.TooManyAttemptsFailure
                SignUpEvent.Finished.Pending -> ResetPasswordResult.Failure.UnknownFailure
            }
        }
        // Only InvalidEmailFailure is shown on the form as InvalidEmail. Every other outcome,
        // including OtpVerificationRequired, clears loading through ResetFinished.
        val next: Single<ResetPasswordAction> = if (resetResult != ResetPasswordResult.Failure.InvalidEmailFailure) {
            Single.just(ResetPasswordAction.FormResultAction.ResetFinished)
        } else {
            Single.just(ResetPasswordAction.FormResultAction.SubmitFailed(ResetPasswordState.EmailError.InvalidEmail))
        }
        // The effect is accepted before the follow-up action is emitted, because next is returned
        // only after this call.
        effects.accept(resetResult)
        return next
    }

    private fun describeResetResult(result: SignUpEvent) = "resetPassword returned result=${result}"

    /**
     * Each branch except OnEmailChanged copies Content and changes only the named fields, so email
     * and validation survive SubmitClicked, SubmitFailed and ResetFinished.
     */
    private class ResetPasswordReducer(
        initialState: () -> ResetPasswordState,
        sideEffects: Array<(Observable<ResetPasswordAction>, () -> ResetPasswordState) -> Observable<out ResetPasswordAction>>
    ) : ReducerStore<ResetPasswordState, ResetPasswordAction>(initialState, *sideEffects) {
        override fun reducer(state: ResetPasswordState, action: ResetPasswordAction) =
            when (action) {
                is ResetPasswordAction.OnEmailChanged -> state
                // Loading stays true until SubmitFailed, ResetFinished or an EmailValidity action
                // sets it false.
                ResetPasswordAction.SubmitClicked -> (state as ResetPasswordState.Content).copy(isLoading = true)
                is ResetPasswordAction.FormResultAction.SubmitFailed -> (state as ResetPasswordState.Content).copy(
                    emailError = action.emailError,
                    isLoading = false
                )
                is ResetPasswordAction.FormResultAction.EmailValidity -> (state as ResetPasswordState.Content).copy(
                    emailError = when (action.isValid) {
                        // An empty verdict shows InvalidEmail; an over-length verdict keeps its
                        // length, e.g. length 100 gives MaxLengthExceeded(100); only Valid clears
                        // the error.
                        EMPTY_EMAIL -> ResetPasswordState.EmailError.InvalidEmail
                        is MAX_LENGTH_EMAIL_EXCEEDED -> ResetPasswordState.EmailError.MaxLengthExceeded(
                            action.isValid.length
                        )
                        Validator.ValidationResult.Valid -> null
                    },
                    email = action.email,
                    emailInputValidation = action.isValid,
                    isLoading = false
                )
                // emailError is kept, so an InvalidEmail left by an earlier failed reset stays
                // after a later ResetFinished until the next edit.
                ResetPasswordAction.FormResultAction.ResetFinished -> (state as ResetPasswordState.Content).copy(
                    isLoading = false
                )
            }

    }
}
