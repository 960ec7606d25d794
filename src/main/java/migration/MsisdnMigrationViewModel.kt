/*
 * Runs an OTP check that verifies a phone number for the current Cognito user. An MsisdnReducer
 * store holds the typed code and a loading flag, and two side-effect streams react to resend and
 * submit events. Resend requests a new code and only publishes error effects. Submit reads the
 * user id, verifies the current code, publishes one effect for the outcome and feeds back
 * OnCloseClicked, which clears the loading flag.
 */
package migration

import app.account3.AuthToken
import app.auth2.CognitoWrapper
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.otp.Blocked
import app.otp.Cancelled
import app.otp.Expired
import app.otp.Loading as Failed
import app.otp.NetworkError
import app.otp.OtpVerifier
import app.otp.Idle as Rejected
import app.otp.Timeout
import app.otp4.OtpRepository
import app.payment3.VelriliaMsisdn
import phone.PhoneNumber
import app.store.ReducerStore
import com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationContract.Effect
import com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationContract.Event
import com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationContract.State
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

class MsisdnMigrationViewModel(
    msisdnRaw: String,
    private val cognitoWrapper: CognitoWrapper,
    private val otpService: OtpRepository,
    private val tokenService: OtpVerifier,
    private val dispatcherProvider: DispatcherSet,
) : StateMachineViewModel<State, Event, Effect>() {

    /**
     * Parsed once at construction and reused by both the resend and the verify requests.
     */
    private val msisdn = VelriliaMsisdn.parse(msisdnRaw).msisdn

    /**
     * switchMapCompletable disposes an in-flight resend when another click arrives; the
     * Completable emits no events, so this stream only produces effects.
     */
    private val resendEffect: (Observable<Event>, stateAccessor: () -> State) -> Observable<out Event> = { actions, _ ->
        actions.ofType(Event.OnResendClicked::class.java).switchMapCompletable {
            resendOtpCompletable(it)
        }.toObservable()
    }
    /**
     * switchMapSingle disposes an earlier submit when a new one starts; every path ends in
     * OnCloseClicked, which resets the isLoading that OnSubmitClicked set.
     */
    private val submitEffect: (Observable<Event>, stateAccessor: () -> State) -> Observable<out Event> = { actions, stateAccessor ->
        actions.ofType(Event.OnSubmitClicked::class.java).switchMapSingle {
            cognitoWrapper.getUserId().flatMap { optionalToken ->
                rxSingle(dispatcherProvider.unconfined) {
                    val token = optionalToken.toNullable()
                    // With no user id, a network error is shown and loading ends without calling
                    // the verifier.
                    if (token == null) {
                        sharedValue.warn { "cognito current token is null when trying to migrate." }
                        effects.accept(Effect.ShowError.NetworkError)
                        return@rxSingle Event.ScreenEvent.OnCloseClicked
                    }
                    val otp = stateAccessor.invoke().otp
                    // The code is read from state at submit time; a null or empty code closes the
                    // loading state without any effect, so no error is shown.
                    if (otp.isNullOrEmpty()) {
                        return@rxSingle Event.ScreenEvent.OnCloseClicked
                    }
                    // Each result maps to one effect, e.g. Blocked gives TooManyAttempts and
                    // Success gives Dismiss; NetworkError, Cancelled and Failed share the network
                    // error.
                    val effect = when (tokenService.verifyOtp(AuthToken(token), otp, msisdn)) {
                        Rejected -> Effect.ShowError.InvalidOtp
                        NetworkError,
                        Cancelled -> Effect.ShowError.NetworkError
                        Failed -> Effect.ShowError.NetworkError
                        Blocked -> Effect.ShowError.TooManyAttempts
                        is OtpVerifier.VerifyResult.Success -> Effect.Dismiss
                        // Timeout is the backend's expired code (251014)
                        Timeout,
                        Expired -> Effect.ShowError.ExpiredOtp
                    }
                    effects.accept(effect)
                    Event.ScreenEvent.OnCloseClicked
                }
            }
        }
    }

    override fun stateFlow(): ReducerStore<State, Event> = store

    private val store = MsisdnReducer(
        initialState = { State(null, false) },
        resendEffect,
        submitEffect
    )

    /**
     * Publishes one effect per failed request (none once the code is sent) and completes without
     * emitting events.
     */
    private fun resendOtpCompletable(it: Event.OnResendClicked): Completable = rxCompletable(dispatcherProvider.unconfined) {
        // Blocked and Throttled both map to TooManyAttempts, and InvalidIdentifier is reported as
        // a network error.
        val effect = when (otpService.requestOtp(OtpRepository.Identifier.Msisdn(PhoneNumber(msisdn)))) {
            is OtpRepository.OtpResult.Failure.UnknownFailure -> Effect.ShowError.UnexpectedError
            OtpRepository.OtpResult.Failure.Blocked -> Effect.ShowError.TooManyAttempts
            OtpRepository.OtpResult.Failure.Throttled -> Effect.ShowError.TooManyAttempts
            is OtpRepository.OtpResult.Failure.InvalidIdentifier -> Effect.ShowError.NetworkError
            OtpRepository.OtpResult.Success -> null
        }
        effect?.let { effects.accept(it) }
    }

    /**
     * Only submit and close change isLoading and OnOtpChanged replaces the code; resend leaves
     * state unchanged because its work happens in resendEffect.
     */
    class MsisdnReducer(
        initialState: () -> State,
        vararg sideEffects: (Observable<Event>, () -> State) -> Observable<out Event>
    ) : ReducerStore<State, Event>(initialState, *sideEffects) {

        override fun reducer(state: State, action: Event): State = when (action) {
            Event.OnResendClicked -> {
                state
            }
            Event.OnSubmitClicked -> state.copy(isLoading = true)
            Event.ScreenEvent.OnCloseClicked -> state.copy(isLoading = false)
            is Event.OnOtpChanged -> {
                state.copy(otp = action.otp)
            }
        }
    }
}
