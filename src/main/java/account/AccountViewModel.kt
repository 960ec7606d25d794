/*
 * Drives the account screen as a reducer-based state machine that starts in Loading and is kicked
 * off by an initial Refresh action. Each Refresh makes loadUserState combine four sources into one
 * UserLoaded action: change-password eligibility, login status, pin condition and whether
 * agreements exist. The store's reducer turns UserLoaded into Content, and every other action
 * leaves the state as it is. In parallel, analyticsEffect turns click actions into one-shot
 * navigation effects, reading the current state only to pick the pin flow.
 */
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

open class AccountViewModel(
  private val userAccount: UserSession,
  private val accountService: AccountRepository,
  private val onDemandAgreementService: BookingApi,
  private val emailConfiguration: EmailConfigurationToggle,
  private val accountConfiguration: AccountConfiguration,
  private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<AccountViewState, AccountAction, AccountEffect>() {

  /**
   * switchMap drops the previous load's subscriptions when a new Refresh arrives; the state
   * accessor is not used here.
   */
  private val loadUserState: (Observable<AccountAction>, () -> AccountViewState) -> Observable<out AccountAction> =
    { actions, _ ->
      actions.ofType<Refresh>().switchMap {

        // Change password is offered only when email signup is on and the loaded account is not
        // federated. For example, a loaded federated account gives false.
        val showAgreementsAvailable = if (emailConfiguration.isEmailSignupEnabled) {
          accountService
            .fetchAccount().map { accountResult ->
              when (accountResult) {
                is AccountState.Loaded ->
                  accountResult.account.isFederated.not()

                // Every failure case maps to false, so the screen still loads, just without the
                // change-password item.
                AccountState.Failure.Timeout,
                AccountState.Failure.Unknown,
                AccountState.Failure.NetworkError,
                AccountState.Failure.ServerError -> {
                  AccountLogger.logger.debug { "Error while trying to get account information" }
                  false
                }
              }

            }.toObservable()
        } else {
          // Emits a single false so that combineLatest still receives a value from this source.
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

        // The pin condition is queried only for a logged-in user; a logged-out or errored session
        // yields None.
        val showPinOption = sessionLoggedIn
          .switchMapSingle { userPresent ->
            if (userPresent) {
              accountService.checkPinCondition(force = true)
                .map { pinResult ->
                  when (pinResult) {
                    is PinConditionState.Failure -> {
                      AccountLogger.logger.debug { "checkPinCondition returned error $pinResult" }
                      // A failure becomes None, which later maps to Unavailable instead of
                      // erroring the whole stream.
                      None
                    }
                    is PinConditionState.Success -> pinResult.pinCondition.toOptional()
                  }
                }
            } else {
              Single.just(None)
            }
          }

        // Bridges the agreements Flow into Rx on the unconfined dispatcher, emitting true while
        // the latest agreement list is non-empty.
        val agreementsAvailableStream = rxObservable<Boolean>(dispatcherProvider.unconfined) {
          launch {
            // Launched as a child coroutine, so collection below starts without waiting for
            // clearResponses to finish.
            onDemandAgreementService.clearResponses()
          }
          onDemandAgreementService.observeAgreements().collectLatest { send(it.isNotEmpty()) }
        }

        // Emits nothing until all four sources have produced a value, then re-emits on each new
        // agreements value.
        Observable.combineLatest(
          showAgreementsAvailable,
          sessionLoggedIn,
          showPinOption,
          agreementsAvailableStream,
          { showChangePassword, userPresent, pinConditionOptional, agreementsAvailable ->
            val pinCondition = pinConditionOptional.b()
            // Both a missing condition and PIN_NOT_REQUIRED hide the pin item.
            val pinOption = when (pinCondition) {
              null -> PinOption.Unavailable
              HAS_PIN -> PinOption.UpdatePin
              DOES_NOT_HAVE_PIN -> PinOption.SetPin
              PIN_NOT_REQUIRED -> PinOption.Unavailable
            }
            UserState.UserLoaded(
              userPresent,
              showChangePassword,
              pinOption,
              agreementsAvailable
            )
          }
        )
      }
    }

  /**
   * Only side effects: ignoreElements ensures this transformer feeds no actions back into the
   * reducer.
   */
  private val analyticsEffect: (Observable<AccountAction>, () -> AccountViewState) -> Observable<out AccountAction> =
    { actions, stateAccessor ->
      actions.doOnNext {
        when (it) {
          ProfileClicked -> effects.accept(EditProfile)
          ChangePasswordClicked -> effects.accept(ChangePassword)
          SignOutClicked -> effects.accept(SignOut)
          AgreementsClicked -> effects.accept(Agreements)
          DeleteAccountClicked -> effects.accept(DeleteAccount)
          PinClicked -> {
            // PinClicked is expected only once the state is Content; the cast throws in any other
            // state.
            val pinOption = (stateAccessor() as AccountViewState.Content).pinOptionAvailability
            // true asks for the set-pin flow (no existing pin) and false asks for update;
            // Unavailable throws IllegalStateException.
            val oldRequest = when (pinOption) {
              PinOption.SetPin -> true
              PinOption.UpdatePin -> false
              PinOption.Unavailable -> error("This option should not be available to the user")
            }
            effects.accept(
              ChangePin(
                oldRequest
              )
            )
          }
          else -> Unit
        }
      }.ignoreElements().toObservable<AccountAction>()
    }

  /**
   * Refresh is dispatched first and starts the load in loadUserState.
   */
  override fun initialAction(): AccountAction = Refresh

  /**
   * The store begins in Loading and runs both transformers over the same action stream.
   */
  private val store =
    object : ReducerStore<AccountViewState, AccountAction>(
      { AccountViewState.Loading },
      loadUserState, analyticsEffect
    ) {
      // After each reduction, stateListener is set to the logger's debug function.
      override fun reducer(
        state: AccountViewState,
        action: AccountAction
      ): AccountViewState = when (action) {
        // These actions do their work in the transformers, so here they keep the state unchanged.
        ChangePasswordClicked,
        PinClicked,
        ProfileClicked,
        AgreementsClicked,
        DeleteAccountClicked,
        SignOutClicked,
        Refresh ->
          state
        is UserState.UserLoaded -> {
          // The QR code flag comes from fixed configuration, not from the loaded streams.
          AccountViewState.Content(
            hasUser = action.hasUser,
            showChangePasswordItem = action.changePasswordAvailable,
            pinOptionAvailability = action.pinOptionAvailability,
            showAgreementsItem = action.showAgreementsAvailable,
            showAccountQrCodeItem = accountConfiguration.isAccountQrCodeEnabled
          )
        }
      }.also { stateListener = AccountLogger.logger::debug }
    }

  override fun stateFlow(): ReducerStore<AccountViewState, AccountAction> = store
}
