/*
 * Runs a one-time-code and new-password reset screen as a reducer store. Typed text, submits and
 * resend requests arrive as OtpEvent values, and four side-effect streams turn them into validity
 * outcomes or CognitoWrapper calls. The pure reducer folds the SubmitOutcome events into
 * AuthState.Content. One-off navigation is pushed to effects rather than kept in state. A Submit
 * can only pass after both change effects have stored valid text, because it reads the validity
 * flags from the current state.
 */
package app.otp3

import app.auth2.CognitoWrapper
import app.auth2.ConfirmResetPasswordResult
import app.auth2.SignUpEvent
import app.mvi.StateMachineViewModel
import app.signup.validation.OtpValidator
import app.signup.validation.PasswordValidator
import app.store.ReducerStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single

/**
 * The class is open so DefaultAuthViewModel can pass in the same three dependencies; all screen
 * state lives in the store built below.
 */
open class AuthViewModel(
    private val cognitoWrapper: CognitoWrapper,
    private val otpValidator: OtpValidator,
    private val passwordValidator: PasswordValidator
) :
    StateMachineViewModel<AuthState, OtpEvent, OtpEffect>() {

    /**
     * The SubmitOutcome events that this reducer handles are produced only by the side-effect
     * functions passed in here.
     */
    private class Reducer(
        initialState: () -> AuthState,
        sideEffects: Array<(Observable<OtpEvent>, () -> AuthState) -> Observable<out OtpEvent>>
    ) :
        ReducerStore<AuthState, OtpEvent>(initialState, *sideEffects) {

        // This should be pure
        override fun reducer(state: AuthState, action: OtpEvent): AuthState {
            // Content is the sealed class's only subclass, so this throw cannot be reached now;
            // adding another subclass would make every branch that calls it throw for that
            // subclass.
            fun stateOrThrow(): AuthState.Content {
                return state as? AuthState.Content ?: throw NoWhenBranchMatchedException()
            }

            // Raw change events leave state untouched, because otp and password are stored only
            // when their validity outcome comes back from the matching effect, so each text always
            // changes together with its flag. Submit sets isLoading, and every outcome clears it
            // again; a validity update also hides that field's error.
            return when(action) {
                is OtpEvent.OnOtpChanged ->  state
                is OtpEvent.OnPasswordChanged -> state
                is OtpEvent.Submit -> stateOrThrow().copy(isLoading = true)
                is OtpEvent.SubmitOutcome.OtpValidity -> stateOrThrow().copy(
                    shouldShowOtpError = false,
                    otp = action.otp,
                    isOtpValid = action.isValid,
                    isLoading = false
                )
                is OtpEvent.SubmitOutcome.PasswordValidity -> stateOrThrow().copy(
                    shouldShowPasswordError = false,
                    password = action.password,
                    isPasswordValid = action.isValid,
                    isLoading = false
                )
                is OtpEvent.SubmitOutcome.SubmitSucceeded -> stateOrThrow().copy(isLoading = false)
                is OtpEvent.SubmitOutcome.SubmitFailed -> stateOrThrow().copy(
                    shouldShowOtpError = action.shouldShowOtpError,
                    shouldShowPasswordError = action.shouldShowPasswordError,
                    isLoading = false
                )
                is OtpEvent.ResendOtp -> state
            }
        }
    }

    /**
     * These adapters match the store's side-effect signature, and only resetPasswordEffect uses
     * the state getter.
     */
    private val otpEffect = { events: Observable<OtpEvent>, _: () -> AuthState ->
        otpEffectStream(events)
    }

    private val passwordEffect = { events: Observable<OtpEvent>, _: () -> AuthState ->
        passwordEffectStream(events)
    }

    private val resendCodeEffect = { events: Observable<OtpEvent>, _: () -> AuthState ->
        resendCodeEffectStream(events)
    }

    private val resetPasswordEffect = { events: Observable<OtpEvent>, states: () -> AuthState ->
        resetPasswordEffectStream(events, states)
    }

    private val store =
        Reducer(
            ::initialState,
            arrayOf(
                resetPasswordEffect,
                otpEffect,
                passwordEffect,
                resendCodeEffect
            )
        )
            .apply {
                // Assigns logger.debug as the store's stateListener.
                stateListener = logger::debug
            }

    override fun stateFlow(): ReducerStore<AuthState, OtpEvent> = store

    /**
     * Everything starts empty and false, so a Submit before any typing yields SubmitFailed(true,
     * true) and shows both errors.
     */
    private fun initialState(): AuthState =
        AuthState.Content(
            false,
            false,
            "",
            "",
            false,
            false,
            false
        )

    /**
     * Each OnOtpChanged produces exactly one OtpValidity, in arrival order, carrying the text it
     * checked.
     */
    private fun otpEffectStream(events: Observable<OtpEvent>): Observable<out OtpEvent> {
        return events.ofType(OtpEvent.OnOtpChanged::class.java)
            .map { OtpEvent.SubmitOutcome.OtpValidity(it.otp, otpValidator.isValid(it.otp)) }
    }

    /**
     * Mirrors otpEffectStream for the password field.
     */
    private fun passwordEffectStream(events: Observable<OtpEvent>): Observable<out OtpEvent> {
        return events.ofType(OtpEvent.OnPasswordChanged::class.java)
            .map { OtpEvent.SubmitOutcome.PasswordValidity(it.password, passwordValidator.isValid(it.password)) }
    }

    private fun resendCodeEffectStream(events: Observable<OtpEvent>): Observable<out OtpEvent> {
        // Because this uses flatMap, several resends can run at the same time, and a later one
        // does not cancel an earlier one, unlike Submit below.
        return events.ofType(OtpEvent.ResendOtp::class.java)
            .flatMap { resendOtp(it) }
    }

    /**
     * Emits no events, because the Completable completes empty; the result reaches the screen only
     * as a navigation effect.
     */
    private fun resendOtp(resendEvent: OtpEvent.ResendOtp): ObservableSource<out OtpEvent> {
        // A new reset code comes from resetPassword; resendSignUpCode sends sign-up codes, which confirmResetPassword refuses.
        val resend = cognitoWrapper.resetPassword(resendEvent.email)

        return resend
            .flatMapCompletable { result ->

                logger.debug {
                    "resetPassword returned result=$result"
                }

                when(result) {
                    // A sent code produces no navigation effect.
                    SignUpEvent.Reset, SignUpEvent.Started -> null
                    is SignUpEvent.Finished -> when(result) {
                        SignUpEvent.Finished.Failed -> OtpEffect.NavigationEffect.Done
                        SignUpEvent.Finished.Pending -> OtpEffect.NavigationEffect.OpenSupport
                        SignUpEvent.Finished.Confirmed, SignUpEvent.Finished.Cancelled -> OtpEffect.NavigationEffect.Close
                    }
                }.let { effect -> when(effect) {
                    null -> {}
                    else -> effects.accept(effect)
                } }

                // Returning complete here, rather than the effect, keeps the stream empty
                // whichever branch was taken.
                return@flatMapCompletable Completable.complete()
            }
            .doOnError { error ->
                logger.debug {
                    "resetPassword failed error=$error"
                }
                // An error also sends Done. onErrorComplete then swallows the error so it never
                // ends the flatMap in resendCodeEffectStream, and later ResendOtp events are still
                // handled.
                effects.accept(OtpEffect.NavigationEffect.Done)
            }
            .onErrorComplete()
            .toObservable<OtpEvent>()
    }

    /**
     * switchMapSingle drops the result of a confirm call that is still in flight when a new Submit
     * arrives, so only the latest Submit produces an outcome.
     */
    private fun resetPasswordEffectStream(events: Observable<OtpEvent>, states: () -> AuthState): Observable<out OtpEvent> =
        events
            .ofType(OtpEvent.Submit::class.java)
            .switchMapSingle { event ->
                val state = states()

                // The otp and password sent are the values last stored by the validity outcomes;
                // the Submit itself contributes only the email.
                when(state) {
                    is AuthState.Content -> {
                        // Both flags must be true for the call to be made. For example, a valid
                        // code with an invalid password skips the call and yields
                        // SubmitFailed(false, true), which shows only the password error and
                        // clears isLoading.
                        when(state.isOtpValid && state.isPasswordValid) {
                            true -> {
                                cognitoWrapper.confirmResetPassword(
                                    event.email,
                                    state.password,
                                    state.otp
                                )
                                    .flatMap { result ->
                                        logger.debug {
                                            "confirmSignUp returned result=$result"
                                        }

                                        // Complete becomes Dismissed, each failure kind picks its
                                        // own navigation, and InvalidParameter picks none.
                                        val effect = when(result) {
                                            ConfirmResetPasswordResult.Complete -> OtpEffect.Dismissed
                                            is ConfirmResetPasswordResult.Failure -> when (result) {
                                                ConfirmResetPasswordResult.Failure.InvalidParameter -> null
                                                ConfirmResetPasswordResult.Failure.Generic -> OtpEffect.NavigationEffect.Close
                                                ConfirmResetPasswordResult.Failure.Network2 -> OtpEffect.NavigationEffect.Done
                                                ConfirmResetPasswordResult.Failure.LimitReached -> OtpEffect.NavigationEffect.OpenSupport
                                                ConfirmResetPasswordResult.Failure.OtpMismatch -> OtpEffect.NavigationEffect.OpenInbox
                                                ConfirmResetPasswordResult.Failure.OtpExpired -> OtpEffect.NavigationEffect.OpenLogin
                                            }
                                        }


                                        // Only Complete, through Dismissed, counts as success.
                                        // Every failure, including InvalidParameter, sends
                                        // SubmitFailed(false, false), which clears isLoading and
                                        // both error flags instead of showing field errors.
                                        val nextEvent = if (effect == OtpEffect.Dismissed) {
                                            Single.just<OtpEvent>(OtpEvent.SubmitOutcome.SubmitSucceeded)
                                        } else {
                                            Single.just<OtpEvent>(OtpEvent.SubmitOutcome.SubmitFailed(false, false))
                                        }


                                        // The effect is pushed before the outcome event is
                                        // emitted, so navigation goes out ahead of the reducer's
                                        // matching state change.
                                        effect.let { effect ->
                                            when (effect) {
                                                null -> {}
                                                else -> effects.accept(effect)
                                            }
                                        }

                                        return@flatMap nextEvent
                                    }
                            } else -> {
                                // The cast widens the Single to Single<OtpEvent> so both branches
                                // give switchMapSingle the same type.
                                Single.just(OtpEvent.SubmitOutcome.SubmitFailed(!state.isOtpValid, !state.isPasswordValid) as OtpEvent)
                                    }
                                }
                            }
                    }
            }
}
