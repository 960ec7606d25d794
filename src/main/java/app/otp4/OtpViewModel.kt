/*
 * Drives the OTP screen as a reducer-based state machine. OtpReducer turns user inputs into the
 * stored OtpMessage, while two middlewares carry out side effects and push OtpStatus values to
 * effects. On Confirm, it looks up the account's first identifier and requests an OTP with it,
 * falling back to an email identifier with no value. It then feeds back Dismiss, which clears the
 * stored code. On Resend, it validates the entered code and calls resetPassword, mapping the
 * outcome to statuses, and sends no action back into the store.
 */
package app.otp4

import app.account2.Identifier
import app.account4.AccountRepository
import app.mvi.StateMachineViewModel
import app.signup.validation.OtpValidator
import app.store.ReducerStore
import com.velrilia.app.ssg.out.SsgErrorWrapper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import retry2.Result

internal class OtpViewModel(
  private val accountService: AccountRepository,
  private val optService: OtpRepository,
  private val emailOtpValidator: OtpValidator
) : StateMachineViewModel<OtpMessage, UserInput, OtpStatus>() {

  /**
   * switchMapSingle drops an in-flight request when a new Confirm arrives. The Dismiss that the
   * request returns re-enters the store as an action.
   */
  private val requestOtpMiddleware = { actions: Observable<UserInput>, _: () -> OtpMessage ->
    actions.ofType<UserInput.Confirm>().switchMapSingle { requestOtpOnAction(it) }
  }
  /**
   * ignoreElements followed by toObservable turns the Unit results into an empty action stream.
   * This middleware therefore never feeds the reducer and reports only through effects.
   */
  private val resetPasswordMiddleware = { actions: Observable<UserInput>, stateAccessor: () -> OtpMessage ->
    actions
        .ofType<UserInput.Resend>()
        .switchMapSingle { resetPasswordOnAction(stateAccessor, it) }
        .ignoreElements()
        .toObservable<UserInput>()
  }
  private val store: ReducerStore<OtpMessage, UserInput> = OtpReducer(::initialState, requestOtpMiddleware, resetPasswordMiddleware)
      .apply {
        stateListener = { logger.debug(it) }
      }

  override fun stateFlow() = store

  private fun initialState(): OtpMessage = OtpMessage.OtpEmpty
  private fun requestOtpOnAction(it: UserInput.Confirm): Single<UserInput.UserInputAction.Dismiss> {
    // The Unconfined dispatcher starts the coroutine on the thread that subscribes.
    return rxSingle(Dispatchers.Unconfined) { requestOtp() }
  }

  private fun resetPasswordOnAction(
    stateAccessor: () -> OtpMessage,
    it: UserInput.Resend
  ): Single<Unit> {
    // The state is read when each Resend is handled, so the check sees the latest typed code.
    return when (val state = stateAccessor()) {
      OtpMessage.OtpEmpty -> {
        effects.accept(OtpStatus.Requesting)
        Single.just(Unit)
      }
      is OtpMessage.Content -> {
        // An invalid code reports Requesting without calling the service, just as the OtpEmpty
        // case does.
        if (emailOtpValidator.isValid(state.otp)) {
          // Idle is emitted before the call starts, and the result status follows it.
          effects.accept(OtpStatus.Idle)
          accountService.resetPassword(state.otp).flatMap { result ->
            when (result) {
              is Result.Success -> effects.accept(OtpStatus.OtpRequested)
              is Result.Failure -> {
                val exception = result.exception
                when {
                  // Two specific error codes map to their own statuses. Any other SsgErrorWrapper
                  // gives a failure with a null cause, while other exceptions are passed through.
                  exception is SsgErrorWrapper && exception.error.errorCode() == 251014 -> {
                    effects.accept(OtpStatus.Validating)
                  }
                  exception is SsgErrorWrapper && exception.error.errorCode() == 251016 -> {
                    effects.accept(OtpStatus.Verified)
                  }
                  exception is SsgErrorWrapper -> {
                    effects.accept(OtpStatus.ValidateOtpFailed(null))
                  }
                  else -> {
                    effects.accept(OtpStatus.ValidateOtpFailed(result.exception))
                  }
                }
              }
            }
            // Each result becomes Unit, because the outcome is reported only through effects.
            Single.just(Unit)
          }
        } else {
          effects.accept(OtpStatus.Requesting)
          Single.just(Unit)
        }
      }
    }
  }

  private suspend fun resolveAccountIdentifierOrNull(): OtpRepository.Identifier? {
    // Any failure from fetchAccount becomes null, as does a state other than Loaded or an account
    // with no identifiers.
    val identifier = runCatching {
      accountService.fetchAccount().await()
    }.getOrNull()
        ?.let { identifierResult -> identifierResult as? AccountRepository.AccountState.Loaded }
        ?.account
        ?.identifiers
        ?.firstOrNull()
    // Only the kind of the first identifier is kept, and both mapped identifiers carry a null
    // value.
    return when (identifier) {
      is Identifier.Email -> OtpRepository.Identifier.Email(null)
      is Identifier.MsisdnIdentifier -> OtpRepository.Identifier.Msisdn(null)
      else -> null
    }
  }

  private suspend fun requestOtp(): UserInput.UserInputAction.Dismiss {
    val accountIdentifier = resolveAccountIdentifierOrNull()
    // Falls back to an email identifier without a value when the account has none.
    val identifierWithFallback = accountIdentifier ?: OtpRepository.Identifier.Email(null)

    when (val result = optService.requestOtp(identifierWithFallback)) {
      OtpRepository.OtpResult.Success                       -> Unit
      // Blocked and InvalidIdentifier report a null cause, Throttled reports a new IOException,
      // and UnknownFailure passes its reason through.
      OtpRepository.OtpResult.Failure.Blocked               -> effects.accept(OtpStatus.RequestOtpFailed(null))
      is OtpRepository.OtpResult.Failure.UnknownFailure     -> effects.accept(OtpStatus.RequestOtpFailed(result.reason))
      is OtpRepository.OtpResult.Failure.InvalidIdentifier  -> {
        effects.accept(OtpStatus.RequestOtpFailed(null))
        // The warning is logged only when the fallback identifier was the one sent.
        if (accountIdentifier == null) logger.warn { "Cannot request OTP. Account identifier is null and the backend doesn't accept a default email identifier." }
      }
      is OtpRepository.OtpResult.Failure.Throttled          -> effects.accept(OtpStatus.RequestOtpFailed(IOException()))
    }

    // Dismiss is returned for every outcome, success or failure, so the reducer clears the code
    // either way.
    return UserInput.UserInputAction.Dismiss
  }

  private class OtpReducer(
    initialState: () -> OtpMessage,
    vararg middlewares: (Observable<UserInput>, () -> OtpMessage) -> Observable<out UserInput>
  ) : ReducerStore<OtpMessage, UserInput>(initialState, *middlewares) {
    /**
     * Only typed input and Dismiss change the state, while Confirm and Resend act only through the
     * middlewares. For example, typing 1234 gives Content("1234"), and a later Dismiss gives
     * Content(""), not OtpEmpty.
     */
    override fun reducer(state: OtpMessage, action: UserInput): OtpMessage {
      return when (action) {
        is UserInput.UserInputOtp -> OtpMessage.Content(action.otp)
        UserInput.Confirm,
        UserInput.Resend -> state
        is UserInput.UserInputAction.Dismiss -> OtpMessage.Content("")
      }
    }
  }
}
