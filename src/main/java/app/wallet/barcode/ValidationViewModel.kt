/*
 * Drives the barcode validation screen as a reducer store with three epics.
 * GetValidationServiceAction makes scanEpic read one session value and one default payment method,
 * then produce an error, an effect or a validation service for that method.
 * ValidationServiceLoadedAction passes the service to validationEpic, which maps each cache state
 * to a barcode, error or dismiss action. ResetAction makes contentEpic watch the stored service's
 * sync results and turn failures into errors. The reducer maps these actions to Loading, Error or
 * ContentLoaded states, and onCleared drops the stored service.
 */
package app.wallet.barcode

import app.account4.UserSession
import app.barcode.barcodeFormatOrNull as toBarcodeFormatOrNull
import app.wallet.barcode.ValidationAction.DismissAction
import app.wallet.barcode.ValidationAction.ResetAction
import app.wallet.barcode.ValidationEffect.LoginRequiredEffect
import app.wallet.barcode.ValidationEffect.PassesUnavailableEffect
import app.wallet.barcode.ValidationState.ContentLoadedState
import app.wallet.barcode.ValidationState.ErrorState
import app.wallet.barcode.ValidationState.LoadingState
import app.wallet.barcode.ValidationViewModel.ViewModelAction.BarcodeLoadAction
import app.wallet.barcode.ValidationViewModel.ViewModelAction.ErrorAction
import app.wallet.barcode.ValidationViewModel.ViewModelAction.GetValidationServiceAction
import app.wallet.barcode.ValidationViewModel.ViewModelAction.SetUpWalletAction
import app.wallet.barcode.ValidationViewModel.ViewModelAction.ValidationServiceLoadedAction
import com.google.zxing.BarcodeFormat
import retry2.Option
import retry2.Result
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import app.mvi.StateMachineViewModel
import app.ticket.passes.TicketPassesState
import app.store.ReducerStore
import app.agreement.res.ObserveTicketPassesState as NonExpiredTicketUseCase
import app.validation.CacheAbsenceReason
import app.validation.CacheState
import app.validation.ExpiringScan
import app.validation.ValidationStateProvider as ValidationService
import app.wallet2.WalletService as WalletRepository
import wallet.observeDefaultPaymentMethod

class ValidationViewModel(
    private val walletService: WalletRepository,
    private val userAccountRepository: UserSession,
    private val nonExpiredTicketUseCase: NonExpiredTicketUseCase
) : StateMachineViewModel<ValidationState, ValidationAction, ValidationEffect>() {

    /**
     * Returned by initialAction. As a GetValidationServiceAction, it is what scanEpic reacts to,
     * and the reducer maps it to LoadingState.
     */
    private val initialState: ValidationAction = GetValidationServiceAction
    /**
     * Set by scanEpic and read by contentEpic. It is null before a service is obtained and after
     * onCleared, and in that case ResetAction yields ErrorAction.
     */
    private var _validationService: ValidationService? = null

    // Resolves the user's default payment method and loads its validation service.
    private val scanEpic: (Observable<ValidationAction>, getState: () -> ValidationState) -> Observable<out ValidationAction> =
        { actions, _ ->
            actions
                .ofType<GetValidationServiceAction>()
                .switchMap { _ ->
                    val fetchUserSession = userAccountRepository.stream
                        .take(1)
                        .take(1)

                    // Only the first session value is used, so later login changes do not rerun
                    // this lookup. A new GetValidationServiceAction does, and switchMap drops the
                    // earlier lookup.
                    fetchUserSession.switchMap { session ->
                        when (session) {
                            is UserSession.SessionState.LoggedOut -> {
                                // A logged-out user gets the login effect, and the ErrorAction
                                // then moves the state to ErrorState.
                                emitEffect(LoginRequiredEffect)
                                Observable.just(ErrorAction)
                            }

                            else -> {
                                // Only the first emission of the default payment method is used.
                                observeDefaultPaymentMethod(walletService)
                                    .take(1)
                                    .switchMap { wallet ->
                                        when (wallet) {
                                            is Option.None -> {
                                                // No default payment method is treated the same as a
                                                // failure.
                                                Observable.just(ErrorAction)
                                            }

                                            is Option.Some -> {
                                                // A Some that holds null is also treated as an
                                                // error.
                                                val walletValue =
                                                    wallet.value ?: return@switchMap Observable.just(ErrorAction)

                                                // This stream is not limited to one value, so every
                                                // ticket-passes emission reruns the check below and
                                                // can request a new validation service.
                                                val fetchActiveTickets = nonExpiredTicketUseCase()
                                                fetchActiveTickets.map { activePasses ->
                                                    when {
                                                        // The screen gives up only when both conditions
                                                        // hold. For example, TicketPassesEmpty with a null
                                                        // balance emits PassesUnavailableEffect and reduces
                                                        // to ErrorState, while empty passes with any
                                                        // non-null balance still continue.
                                                        activePasses is TicketPassesState.TicketPassesEmpty && walletValue.balance == null -> {
                                                            emitEffect(PassesUnavailableEffect)
                                                            SetUpWalletAction
                                                        }

                                                        else -> {
                                                            val validationService =
                                                                walletService.validatePaymentMethod(walletValue.id, walletValue.validationType)
                                                            // Stored so that contentEpic can later watch this
                                                            // service's sync results.
                                                            _validationService = validationService
                                                            ValidationServiceLoadedAction(validationService!!)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                            }
                        }
                    }
                }
        }

    /**
     * Maps every cache state of the loaded service to an action. switchMap drops the previous
     * service's stream when a newer service arrives.
     */
    private val validationEpic: (Observable<ValidationAction>, getState: () -> ValidationState) -> Observable<out ValidationAction> =
        { actions, _ ->
            actions
                .ofType<ValidationServiceLoadedAction>()
                .switchMap { action ->
                    action.validationService.state.map { value ->
                        when (value) {
                            is CacheState.Absent -> when (value.reason) {
                                // Every absence reason ends in ErrorState.
                                CacheAbsenceReason.Expired,
                                CacheAbsenceReason.NeverSynced,
                                CacheAbsenceReason.Unavailable -> ErrorAction
                            }
                            // A loading cache gives DismissAction, which the reducer turns back
                            // into LoadingState.
                            CacheState.Loading -> DismissAction
                            CacheState.NotApplicable -> ErrorAction
                            is CacheState.Present -> when (val v = value.value) {
                                is ExpiringScan.QR -> createContentLoad(v.code, v.variant)
                                is ExpiringScan.VixBarcode -> createContentLoad(v.code, v.variant)
                                is ExpiringScan.NexumBarcode -> createContentLoad(v.code, v.variant)
                            }
                        }
                    }
                }
        }

    // Watches the sync results of the loaded validation service; only failures emit an action.
    private val contentEpic: (Observable<ValidationAction>, getState: () -> ValidationState) -> Observable<out ValidationAction> =
        { actions, _ ->
            actions
                .ofType<ResetAction>()
                .switchMap {
                    // With no stored service, the safe-call chain falls back to a single
                    // ErrorAction. Success results emit nothing, so the state stays as it is.
                    _validationService
                        ?.observeSyncResults()
                        ?.toObservable()
                        ?.switchMap { result ->
                            when (result) {
                                is Result.Failure -> Observable.just(ErrorAction)
                                is Result.Success -> Observable.empty()
                            }
                        } ?: Observable.just(ErrorAction)
                }
        }

    /**
     * The store starts in LoadingState through loadingState, and all three epics receive the same
     * action stream.
     */
    private val store: ReducerStore<ValidationState, ValidationAction> =
        ValidationReducer(::loadingState, arrayOf(scanEpic, validationEpic, contentEpic))

    init {
        // Logs the type of every state at debug level. ContentLoadedState's toString includes the
        // barcode code, so only the type name is logged.
        store.stateListener = { logger.debug(it.javaClass.simpleName) }
    }

    override fun stateFlow(): ReducerStore<ValidationState, ValidationAction> = store
    override fun initialAction(): ValidationAction = initialState

    /**
     * Public so that ValidationFragment.onDestroy can call it directly.
     */
    public override fun onCleared() {
        super.onCleared()
        _validationService = null
    }

    /**
     * Actions produced inside the view model, alongside the screen-level ResetAction and
     * DismissAction.
     */
    sealed interface ViewModelAction : ValidationAction {
        /**
         * Carries the parsed format, so the reducer copies it straight into ContentLoadedState.
         */
        data class BarcodeLoadAction(val barcode: String, val format: BarcodeFormat) : ViewModelAction {
            override fun toString(): String = "ContentLoad(barcode=$barcode, format=$format)"
        }

        data class ValidationServiceLoadedAction(val validationService: ValidationService) : ViewModelAction {
            override fun toString(): String = "ValidationServiceLoaded(validationService=$validationService)"
        }

        data object SetUpWalletAction : ViewModelAction {
            override fun toString(): String = "SetUpWallet"
        }

        data object GetValidationServiceAction : ViewModelAction {
            override fun toString(): String = "GetValidationService"
        }

        data object ErrorAction : ViewModelAction {
            override fun toString(): String = "Error"
        }
    }

    private fun loadingState(): ValidationState = LoadingState

    /**
     * Returns ErrorAction whenever toBarcodeFormatOrNull gives null for the variant. Otherwise it
     * pairs the code with the parsed format.
     */
    fun createContentLoad(code: String, variant: String): ViewModelAction =
        variant.toBarcodeFormatOrNull()?.let { barcodeFormat -> BarcodeLoadAction(code, barcodeFormat) }
            ?: ErrorAction

    class ValidationReducer(
        initialState: () -> ValidationState,
        sideEffects: Array<(Observable<ValidationAction>, () -> ValidationState) -> Observable<out ValidationAction>>
    ) : ReducerStore<ValidationState, ValidationAction>(initialState, *sideEffects) {
        /**
         * The when has no else branch and covers every subtype of both sealed hierarchies, so
         * adding an action makes this stop compiling until the action is handled.
         */
        override fun reducer(state: ValidationState, action: ValidationAction): ValidationState = when (action) {
            DismissAction -> LoadingState
            ErrorAction,
            SetUpWalletAction -> ErrorState
            is BarcodeLoadAction -> ContentLoadedState(action.barcode, action.format)
            is GetValidationServiceAction -> LoadingState
            is ValidationServiceLoadedAction -> state
            // Reset keeps the current state, and only contentEpic reacts to it.
            ResetAction -> state
        }
    }
}
