/*
 * Runs the screen that checks the OTP sent to a phone number, as a reducer store fed by two event
 * transformers. The reducer keeps the typed OTP and a loading flag. One transformer asks for a new
 * OTP. The other submits the OTP with the raw number. Each transformer reports results through the
 * effects relay and not through state. Verification turns loading off by returning a close event,
 * while resending leaves state as it is.
 */
package com.velrilia.mobility.app.email.profile.msisdn

import app.account4.AccountRepository
import app.account4.DoesNotHavePinEvent
import app.account4.HasPinEvent
import app.account4.PinNotRequiredEvent
import app.account4.PinRequiredEvent
import app.account2.AccountAttribute
import app.coroutines.DispatcherSet
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import app.mvi.StateMachineViewModel
import app.otp4.OtpRepository
import app.payment3.VelriliaMsisdn
import phone.PhoneNumber
import app.profile.nav.ProfileModule
import app.store.ReducerStore

class MSISDNVerificationViewModel(
    msisdnRaw: String,
    private val otpService: OtpRepository,
    private val accountService: AccountRepository,
    private val dispatcherProvider: DispatcherSet,
) : StateMachineViewModel<MSISDNVerificationContract.State, MSISDNVerificationContract.Event, MSISDNVerificationContract.Effect>() {

    /**
     * Parsed once when the view model is built. Its msisdn field is used only for OTP resend
     * requests, while verification uses msisdnRaw unchanged.
     */
    private val msisdn = VelriliaMsisdn.parse(msisdnRaw)

    /**
     * The transformers each get the event stream and a state accessor, and return more events. The
     * reducer below stays a pure state-to-state mapping.
     */
    class MsisdnReducer(
        initialState: (() -> MSISDNVerificationContract.State),
        actionTransformers:
        Array<((Observable<MSISDNVerificationContract.Event>, () -> MSISDNVerificationContract.State) ->
        Observable<out MSISDNVerificationContract.Event>)>,
    ) :
        ReducerStore<MSISDNVerificationContract.State, MSISDNVerificationContract.Event>(
            initialState,
            *actionTransformers,
        ) {
        // The when has no else branch, so every new event type needs a branch here.
        // OnResendClicked returns the state unchanged because all of its work happens in
        // resendOtp.
        override fun reducer(
            state: MSISDNVerificationContract.State,
            action: MSISDNVerificationContract.Event,
        ): MSISDNVerificationContract.State =
            when (action) {
                is MSISDNVerificationContract.Event.OnOtpChanged ->
                    state.copy(otp = action.otp)
                // Loading turns on here and turns off only when OnCloseClicked arrives, which
                // verifyActionsReducer returns on both of its paths.
                MSISDNVerificationContract.Event.OnSubmitClicked ->
                    state.copy(isLoading = true)
                MSISDNVerificationContract.Event.ScreenEvent.OnCloseClicked ->
                    state.copy(isLoading = false)
                MSISDNVerificationContract.Event.OnResendClicked ->
                    state
            }
    }

    /**
     * switchMapCompletable drops an unfinished resend when a new click arrives. The completable
     * becomes an observable that emits no events, so resending never changes state.
     */
    private val resendOtp: (
        Observable<MSISDNVerificationContract.Event>,
        () -> MSISDNVerificationContract.State,
    ) -> Observable<out MSISDNVerificationContract.Event> =
        { actions, _ ->
            actions.ofType(MSISDNVerificationContract.Event.OnResendClicked::class.java)
                .switchMapCompletable {
                    // Runs the suspending OTP request on the unconfined dispatcher and completes
                    // when the when block returns.
                    rxCompletable(dispatcherProvider.unconfined) {
                        // Each failure result sends one ShowError effect, and Success sends
                        // nothing. A new OtpResult case has to be added here.
                        when (otpService.requestOtp(OtpRepository.Identifier.Msisdn(PhoneNumber(msisdn.msisdn)))) {
                            is OtpRepository.OtpResult.Failure.InvalidIdentifier ->
                                effects.accept(MSISDNVerificationContract.Effect.ShowError.ExpiredOtp)
                            OtpRepository.OtpResult.Failure.Throttled ->
                                effects.accept(MSISDNVerificationContract.Effect.ShowError.InvalidOtp)
                            OtpRepository.OtpResult.Failure.Blocked ->
                                effects.accept(MSISDNVerificationContract.Effect.ShowError.UnexpectedError)
                            is OtpRepository.OtpResult.Failure.UnknownFailure ->
                                effects.accept(MSISDNVerificationContract.Effect.ShowError.NetworkError)
                            OtpRepository.OtpResult.Success ->
                                Unit
                        }
                    }
                }
                .toObservable<MSISDNVerificationContract.Event>()
        }

    /**
     * switchMapSingle drops the result of an earlier submit when a new one starts, so only the
     * latest verification sends effects.
     */
    private val verifyActionsReducer: (
        Observable<MSISDNVerificationContract.Event>,
        () -> MSISDNVerificationContract.State,
    ) -> Observable<out MSISDNVerificationContract.Event> =
        { actions, stateAccessor ->
            actions.ofType(MSISDNVerificationContract.Event.OnSubmitClicked::class.java)
                .switchMapSingle {
                    // The OTP is read from the current state when the click is handled, not from
                    // the event, so it is the last value set by OnOtpChanged.
                    val otp = stateAccessor.invoke().otp
                    // Null holds until the first OnOtpChanged, and an empty string counts the
                    // same. For example, otp "" takes the else branch and makes no network call.
                    if (!otp.isNullOrEmpty()) {
                        // The Msisdn attribute is built from msisdnRaw with false as its second
                        // argument.
                        accountService
                            .verifyAttribute(otp, AccountAttribute.Msisdn(msisdnRaw, false))
                            .map { verificationResult ->
                                when (verificationResult) {
                                    // Only Verified dismisses the screen. Every other event type
                                    // sends a ShowError effect and leaves the screen open.
                                    AccountRepository.AccountEventType.Verified ->
                                        effects.accept(MSISDNVerificationContract.Effect.Dismiss)
                                    PinRequiredEvent ->
                                        effects.accept(MSISDNVerificationContract.Effect.ShowError.NetworkError)
                                    PinNotRequiredEvent ->
                                        effects.accept(MSISDNVerificationContract.Effect.ShowError.InvalidOtp)
                                    HasPinEvent ->
                                        effects.accept(MSISDNVerificationContract.Effect.ShowError.TooManyAttempts)
                                    DoesNotHavePinEvent ->
                                        effects.accept(MSISDNVerificationContract.Effect.ShowError.UnexpectedError)
                                }
                                // Ends the loading state once the result has been handled
                                MSISDNVerificationContract.Event.ScreenEvent.OnCloseClicked
                            }
                    } else {
                        // Logs ILLEGALSTATE, then still returns OnCloseClicked so the loading flag
                        // set by the submit is cleared.
                        ProfileModule.module.error {
                            ILLEGALSTATE
                        }
                        Single.just(MSISDNVerificationContract.Event.ScreenEvent.OnCloseClicked)
                    }
                }
        }

    /**
     * Both transformers get the same event stream. Their order in the array lists them only, and
     * each one filters for its own event type.
     */
    private val store =
        MsisdnReducer(
            ::initialState,
            arrayOf(
                resendOtp,
                verifyActionsReducer,
            ),
        )

    /**
     * Hands the store to the base view model as its source of state and events.
     */
    override fun stateFlow(): ReducerStore<MSISDNVerificationContract.State, MSISDNVerificationContract.Event> = store

    companion object {
        private const val ILLEGALSTATE =
            "Submit otp when otp is not present should not be possible"

        /**
         * Starts not loading with no OTP, so a submit before any OTP is typed goes to the
         * error-log path.
         */
        private fun initialState(): MSISDNVerificationContract.State =
            MSISDNVerificationContract.State(
                isLoading = false,
                otp = null,
            )
    }
}
