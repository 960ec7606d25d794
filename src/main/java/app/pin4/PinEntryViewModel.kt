/*
 * Runs the pin entry screen as a reducer store fed by two epics. Pin edits become validity
 * results, which the reducer writes into the single Content state. A submit sets loading, and the
 * submit epic sends a valid pin to the account repository. The result becomes a one-shot effect
 * pushed through effects; on success, that happens only after a Google Pay readiness check on the
 * io scheduler. Each path ends in NoOpAction or GooglePayResolved, and both clear the loading
 * flag.
 */
package app.pin4

import app.account4.AccountRepository
import app.mvi.StateMachineViewModel
import app.pin4.PinEntryAction.OnPinChanged
import app.pin4.PinEntryAction.SubmitClicked
import app.pin4.PinEntryAction.ViewAction
import app.pin4.PinEntryAction.ViewAction.GooglePayResolved
import app.pin4.PinEntryAction.ViewAction.NoOpAction
import app.pin4.PinEntryAction.ViewAction.PinValidity
import app.pin4.PinEntryEffect.CheckGooglePay
import app.pin4.PinEntryEffect.NavigationEffect.NavigateBack
import app.pin4.PinEntryEffect.NavigationEffect.NavigateHome
import app.pin4.PinEntryEffect.NavigationEffect.NavigateNext
import app.pin4.PinEntryEffect.NoEffect
import app.pin4.PinEntryState.Content
import app.res3.GooglePayApi
import app.res3.GooglePayReadiness
import app.signup.validation.PinValidator
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers

open class PinEntryViewModel(
    private val accountService: AccountRepository,
    private val pinFormatValidator: PinValidator,
    private val googlePayService: GooglePayApi
) :
    StateMachineViewModel<PinEntryState, PinEntryAction, PinEntryEffect>() {

    /**
     * Turns each OnPinChanged into a PinValidity carrying the same pin and the validator's
     * verdict. The reducer ignores OnPinChanged itself, so the pin in state changes only through
     * this action; the state accessor is unused here.
     */
    private val pinChangedEpic: (Observable<PinEntryAction>, () -> PinEntryState) -> Observable<out PinEntryAction> =
        {
            actions: Observable<PinEntryAction>,
            _: () -> PinEntryState ->
            actions
                .ofType(OnPinChanged::class.java)
                .map { toPinValidity(it) }
        }

    /**
     * switchMapSingle drops a still-running submit when a new SubmitClicked arrives, so only the
     * latest submit's result reaches the reducer. The state is read when each submit starts.
     */
    private val submitEpic: (Observable<PinEntryAction>, () -> PinEntryState) -> Observable<out PinEntryAction> =
        {
            actions: Observable<PinEntryAction>,
            stateAccessor: () -> PinEntryState ->
            actions
                .ofType(SubmitClicked::class.java)
                .switchMapSingle { submitPin(stateAccessor, it) }
        }

    /**
     * Every action passes through the reducer and both epics. Each action and state change is
     * passed to the debug logger with the pin masked.
     */
    private val store =
        PinEntryReducer(
            { initialState() },
            arrayOf(
                submitEpic,
                pinChangedEpic
            )
        ).also {
            // The debug block is lazy, so masking and building the message happen only when debug
            // logging evaluates it.
            it.stateListener = { message -> PinEntryLogger.getLogger().debug { maskPin(message()) } }
        }

    override fun stateFlow(): ReducerStore<PinEntryState, PinEntryAction> = store

    /**
     * The store's messages print actions and states whole, e.g. "State: Content(pin=1234, ...)".
     */
    private fun maskPin(message: Any) = message.toString().replace(Regex("pin=[^,)]*"), "pin=****")

    /**
     * The pin and its verdict travel in one action, so state never pairs a pin with another pin's
     * verdict.
     */
    private fun toPinValidity(it: OnPinChanged) =
        ViewAction.PinValidity(it.pin, pinFormatValidator.isValid(it.pin))

    /**
     * The epics array is spread into the base constructor as varargs.
     */
    private class PinEntryReducer(
        initialState: () -> PinEntryState,
        sideEffects:
        Array<(Observable<PinEntryAction>, () -> PinEntryState) -> Observable<out PinEntryAction>>
    ) : ReducerStore<PinEntryState, PinEntryAction>(initialState, *sideEffects) {
        // OnPinChanged leaves state as is, and SubmitClicked sets loading. PinValidity writes the
        // pin and its verdict and clears loading, while GooglePayResolved and NoOpAction only
        // clear loading.
        override fun reducer(state: PinEntryState, action: PinEntryAction): PinEntryState {
            var state = state
            when (action) {
                is OnPinChanged -> {}
                is SubmitClicked -> {
                    state = when (state) {
                        is Content ->
                            state.copy(isLoading = true)
                    }
                }
                is PinValidity -> {
                    // Loading is cleared here too, so an edit made while a submit is pending hides
                    // the loading state before that submit finishes.
                    state = when (state) {
                        is Content ->
                            state.copy(
                                pin = action.pin,
                                isPinValid = action.isValid,
                                isLoading = false
                            )
                    }
                }
                is GooglePayResolved -> {
                    state = when (state) {
                        is Content ->
                            state.copy(
                                isLoading = false
                            )
                    }
                }
                is NoOpAction -> {
                    state = when (state) {
                        is Content ->
                            state.copy(
                                isLoading = false
                            )
                    }
                }
            }
            return state
        }
    }

    /**
     * Empty pin, not valid, not loading, so canSubmit starts false.
     */
    private fun initialState() = Content("", false, false)
    private fun submitPin(
        stateAccessor: () -> PinEntryState,
        it: SubmitClicked
    ): SingleSource<PinEntryAction> {
        val state: Content
        // Content is the only state type, so state is always assigned before use.
        when (val rawState = stateAccessor()) {
            is Content -> state = rawState
        }
        // An invalid pin never reaches the repository; NoOpAction just clears the loading flag
        // that SubmitClicked set.
        return if (state.isPinValid) {
            val pinCheck: Single<AccountRepository.PinCheckState> =
                accountService.changePassword(state.pin)
            pinCheck.flatMap { handleAccountResult(it) }
        } else {
            Single.just(NoOpAction)
        }
    }

    /**
     * Success waits for the Google Pay check. Rejected goes back, network and server failures go home, and
     * Unknown goes to the next step.
     */
    private fun handleAccountResult(it: AccountRepository.PinCheckState): SingleSource<PinEntryAction> {
        // Used as an expression, this when must cover every PinCheckState, so a new result kind
        // needs a branch here.
        val effect: PinEntryEffect =
            when (it) {
                AccountRepository.PinCheckState.Success -> CheckGooglePay
                AccountRepository.PinCheckState.Failure.Rejected -> NavigateBack
                AccountRepository.PinCheckState.Failure.NetworkError,
                AccountRepository.PinCheckState.Failure.ServerError -> NavigateHome
                AccountRepository.PinCheckState.Failure.Unknown -> NavigateNext
            }
        // On success the effect is only delivered once Google Pay availability is known
        if (effect == CheckGooglePay) {
            val googlePayAvailabilityCheck: Single<GooglePayReadiness> =
                googlePayService.isGooglePayAvailable(true).subscribeOn(Schedulers.io())
            return googlePayAvailabilityCheck.map { checkGooglePayAvailability(effect, it) }
        } else {
            // Effects other than success are sent at once, and NoOpAction follows to clear
            // loading.
            effects.accept(effect);
            return Single.just(NoOpAction)
        }
    }

    /**
     * Emits the held CheckGooglePay effect only when readiness is Ready, and NoEffect for any
     * other readiness. In both cases it returns GooglePayResolved, so the reducer clears loading.
     */
    private fun checkGooglePayAvailability(
        effect: PinEntryEffect,
        googlePayAvailability: GooglePayReadiness
    ): GooglePayResolved {
        PinEntryLogger.getLogger().debug {
            describeGooglePayAvailability(googlePayAvailability)
        }
        if (googlePayAvailability is GooglePayReadiness.Ready) {
            effects.accept(effect)
        } else {
            effects.accept(NoEffect)
        }

        return GooglePayResolved
    }

    /**
     * The debug message holds only the readiness value, never the pin.
     */
    private fun describeGooglePayAvailability(googlePayAvailability: GooglePayReadiness) =
        "googlePayService isGooglePayAvailable googlePayAvailability=$googlePayAvailability"
}
