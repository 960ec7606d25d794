package account

import account.AccountAction.*
import account.AccountEffect.*
import app.account4.AccountRepository
import app.account4.AccountRepository.AccountState
import app.account4.AccountRepository.PinCondition.DOES_NOT_HAVE_PIN
import app.account4.AccountRepository.PinCondition.HAS_PIN
import app.account4.AccountRepository.PinCondition.PIN_NOT_REQUIRED
import app.account4.AccountRepository.PinConditionState
import app.account4.UserSession
import app.account4.UserSession.SessionState
import app.coroutines.DispatcherSet
import com.gojuno.koptional.None
import com.gojuno.koptional.toOptional
import app.mvi.StateMachineViewModel
import app.signup.validation.EmailConfigurationToggle
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxObservable
import ondemand2.BookingApi

/**
 * Drives the account screen: the Initial action loads session, pin and agreement data into one
 * Content state, and other actions only emit navigation effects.
 */
open class AccountViewModel(
  private val userAccount: UserSession,
  private val accountService: AccountRepository,
  private val onDemandAgreementService: BookingApi,
  private val emailConfiguration: EmailConfigurationToggle,
  private val accountConfiguration: AccountConfiguration,
  private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<AccountView.State, AccountAction, AccountEffect>() {

  private val loadUserState: (Observable<AccountAction>, () -> AccountView.State) -> Observable<out AccountAction> =
    { actions, _ ->
      actions.ofType<Initial>().switchMap {

        // True only when the email toggle is on and the loaded account is not verified; every
        // failure yields false, so the combined state still emits.
        val showAgreementsAvailable = if (emailConfiguration.isEnabled()) {
          accountService
            .fetchAccount().map { accountResult ->
              when (accountResult) {
                is AccountState.Loaded ->
                  accountResult.account.isFederated.not()

                // Failures are listed without an else, so a new AccountState case fails to compile
                // here.
                AccountState.Failure.Timeout,
                AccountState.Failure.Unknown,
                AccountState.Failure.NetworkError,
                AccountState.Failure.ServerError -> {
                  AccountLogger.logger.o { "Error while trying to get account information" }
                  false
                }
              }

            }.toObservable()
        } else {
          Observable.just(false)
        }

        // Shared so the session is read only once for the pin check and the combined state.
        val sessionLoggedIn = userAccount.stream
          .take(1)
          .singleOrError()
          .onErrorReturn { SessionState.LoggedOut }
          .map { it is SessionState.LoggedIn }
          .toObservable()
          .replay(1)
          .refCount()

        // The error branch and the logged-out branch yield the same value, which the combiner maps
        // to Unavailable.
        val showPinOption = sessionLoggedIn
          .switchMapSingle { userPresent ->
            if (userPresent) {
              accountService.checkPinCondition(force = true)
                .map { pinResult ->
                  when (pinResult) {
                    is PinConditionState.Failure -> {
                      AccountLogger.logger.o { "checkPinCondition returned error $pinResult" }
                      None
                    }
                    is PinConditionState.Success -> pinResult.pinCondition.toOptional()
                  }
                }
            } else {
              Single.just(None)
            }
          }

        // Clearing runs in a child coroutine, so collecting agreements starts without waiting for
        // it; disposing the stream cancels both.
        val agreementsAvailableStream = rxObservable<Boolean>(dispatcherProvider.unconfined()) {
          launch {
            onDemandAgreementService.clearResponses()
          }
          onDemandAgreementService.observeAgreements().collectLatest { send(it.isNotEmpty()) }
        }

        // Emits only after all four sources have emitted once. A second Initial switches away from
        // the previous load.
        Observable.combineLatest(
          showAgreementsAvailable,
          sessionLoggedIn,
          showPinOption,
          agreementsAvailableStream,
          { showChangePassword, userPresent, pinConditionOptional, agreementsAvailable ->
            val pinCondition = pinConditionOptional.b()
            // A missing condition and PIN_NOT_REQUIRED both hide the pin option.
            val pinOption = when (pinCondition) {
              null -> PinOption.Unavailable
              HAS_PIN -> PinOption.RequiresPin
              DOES_NOT_HAVE_PIN -> PinOption.Available
              PIN_NOT_REQUIRED -> PinOption.Unavailable
            }
            UserStateLoaded.Loaded(
              userPresent,
              showChangePassword,
              pinOption,
              agreementsAvailable
            )
          }
        )
      }
    }

  private val analyticsEffect: (Observable<AccountAction>, () -> AccountView.State) -> Observable<out AccountAction> =
    { actions, stateAccessor ->
      actions.doOnNext {
        when (it) {
          is ShowPin -> effects.accept(OpenPin)
          is ShowChangePassword -> effects.accept(OpenChangePassword)
          is ShowPinOption -> effects.accept(OpenPinOption)
          is ShowAgreements -> effects.accept(OpenAgreements)
          RequestPinCondition -> {
            // Throws ClassCastException if this arrives while the state is still Loading.
            val pinOption = (stateAccessor() as AccountView.State.Content).pinOptionAvailability
            val oldRequest = when (pinOption) {
              PinOption.Available -> true
              PinOption.RequiresPin -> false
              // Throws IllegalStateException if the action arrives while the option is
              // Unavailable.
              PinOption.Unavailable -> error("This option should not be available to the user")
            }
            effects.accept(
              CreatePinInsteadOfUpdate(
                oldRequest
              )
            )
          }
          ShowAccountQr -> effects.accept(OpenAccountQr)
        }
      }.ignoreElements().toObservable<AccountAction>()
    }

  override val initialAction: AccountAction = Initial

  private val store =
    object : ReducerStore<AccountView.State, AccountAction>(
      initialState = { AccountView.State.Loading },
      effects = arrayOf(loadUserState, analyticsEffect)
    ) {
      override fun reducer(
        state: AccountView.State,
        action: AccountAction
      ): AccountView.State = when (action) {
        // Navigation actions and Initial leave the state unchanged; their work happens in the
        // effects.
        ShowChangePassword,
        RequestPinCondition,
        ShowPin,
        ShowAgreements,
        ShowPinOption,
        ShowAccountQr,
        Initial ->
          state
        is UserStateLoaded.Loaded -> {
          AccountView.State.Content(
            isLoggedIn = action.hasUser,
            changePasswordOption = action.changePasswordAvailable,
            pinOptionAvailability = action.pinOptionAvailability,
            agreementsAvailable = action.showAgreementsAvailable,
            displayAccountQrCode = accountConfiguration.isAccountQrCodeEnabled
          )
        }
      }.also { setStateListener(AccountLogger.logger::o) }
    }

  override fun stateFlow(): ReducerStore<AccountView.State, AccountAction> = store
}
