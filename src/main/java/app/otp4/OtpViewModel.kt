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

/**
 * Drives the OTP screen. Confirm requests a code, and Resend checks the entered code and calls
 * resetPassword. Results go out as effects, not as state.
 */
internal class OtpViewModel(
  private val accountService: AccountRepository,
  private val optService: OtpRepository,
  private val emailOtpValidator: OtpValidator
) : StateMachineViewModel<OtpStatus, OtpIntent, OtpState>() {

  /**
   * switchMapSingle drops a pending request when a new Confirm arrives. The Dismiss it emits goes
   * back through the reducer and clears the input.
   */
  private val requestOtpMiddleware = { actions: Observable<OtpIntent>, _: () -> OtpStatus ->
    actions.ofType<OtpIntent.Confirm>().switchMapSingle { requestOtpOnAction(it) }
  }
  /**
   * ignoreElements means this middleware never feeds intents back into the store. Its only output
   * is effects.
   */
  private val resetPasswordMiddleware = { actions: Observable<OtpIntent>, stateAccessor: () -> OtpStatus ->
    actions
        .ofType<OtpIntent.Resend>()
        .switchMapSingle { resetPasswordOnAction(stateAccessor, it) }
        .ignoreElements()
        .toObservable<OtpIntent>()
  }
  /**
   * Every state change is logged at debug level.
   */
  override val stateFlow: ReducerStore<OtpStatus, OtpIntent> = OtpReducer(::initialState, requestOtpMiddleware, resetPasswordMiddleware)
      .apply {
        setStateListener(logger::debug)
      }

  private fun initialState(): OtpStatus = OtpStatus.OtpEmpty
  private fun requestOtpOnAction(it: OtpIntent.Confirm): Single<OtpIntent.ConsumedAction.Dismiss> {
    // With Unconfined, the coroutine starts on the calling thread and keeps running there until
    // its first suspension.
    return rxSingle(Dispatchers.Unconfined) { requestOtp() }
  }

  private fun resetPasswordOnAction(
    stateAccessor: () -> OtpStatus,
    it: OtpIntent.Resend
  ): Single<Unit> {
    return when (val state = stateAccessor()) {
      // Without entered input, nothing is sent and the screen is told to go back to Requesting.
      OtpStatus.OtpEmpty -> {
        effects.accept(OtpState.Requesting)
        Single.just(Unit)
      }
      is OtpStatus.OtpContent -> {
        // An invalid code never reaches resetPassword and takes the same Requesting path as empty
        // input.
        if (emailOtpValidator.isValid(state.otp)) {
          effects.accept(OtpState.Idle)
          accountService.resetPassword(state.otp).flatMap { result ->
            when (result) {
              is Result.Success -> effects.accept(OtpState.OtpRequested)
              is Result.Failure -> {
                val exception = result.exception
                when {
                  // Only these two error codes get their own states. Any other SsgErrorWrapper
                  // failure is reported without an exception.
                  exception is SsgErrorWrapper && exception.error.errorCode() == 251014 -> {
                    effects.accept(OtpState.Validating)
                  }
                  exception is SsgErrorWrapper && exception.error.errorCode() == 251016 -> {
                    effects.accept(OtpState.Verified)
                  }
                  exception is SsgErrorWrapper -> {
                    effects.accept(OtpState.ValidateOtpFailed(null))
                  }
                  else -> {
                    effects.accept(OtpState.ValidateOtpFailed(result.exception))
                  }
                }
              }
            }
            // The Single always succeeds with Unit. Both outcomes are reported only through
            // effects.
            Single.just(Unit)
          }
        } else {
          effects.accept(OtpState.Requesting)
          Single.just(Unit)
        }
      }
    }
  }

  /**
   * Returns null on any fetch error, on a result that is not Loaded, or when there are no
   * identifiers. Only the first identifier is used, and only its type is kept.
   */
  private suspend fun resolveAccountIdentifierOrNull(): OtpRepository.Identifier? {
    val identifier = runCatching {
      accountService.fetchAccount().await()
    }.getOrNull()
        ?.let { identifierResult -> identifierResult as? AccountRepository.AccountResult.Loaded }
        ?.account
        ?.identifiers
        ?.firstOrNull()
    return when (identifier) {
      is Identifier.EmailIdentifier -> OtpRepository.Identifier.Email(null)
      is Identifier.MsisdnIdentifier -> OtpRepository.Identifier.Msisdn(null, null)
      else -> null
    }
  }

  private suspend fun requestOtp(): OtpIntent.ConsumedAction.Dismiss {
    val accountIdentifier = resolveAccountIdentifierOrNull()
    // Falls back to an email identifier without a value when the account has none.
    val identifierWithFallback = accountIdentifier ?: OtpRepository.Identifier.Email(null)

    when (val result = optService.requestOtp(identifierWithFallback)) {
      OtpRepository.RequestResult.Success                       -> Unit
      OtpRepository.RequestResult.Failure.Blocked               -> effects.accept(OtpState.Blocked)
      is OtpRepository.RequestResult.Failure.UnknownFailure     -> effects.accept(OtpState.RequestOtpFailed(result.reason))
      is OtpRepository.RequestResult.Failure.InvalidIdentifier  -> {
        // The extra log is written only when the fallback identifier was sent.
        effects.accept(OtpState.RequestOtpFailed(null))
        if (accountIdentifier == null) logger.n { "Cannot request OTP. Account identifier is null and the backend doesn't accept a default email identifier." }
      }
      is OtpRepository.RequestResult.Failure.Throttled          -> effects.accept(OtpState.RequestOtpFailed(IOException()))
    }

    // Dismiss is returned whatever the outcome, so the input is always cleared.
    return OtpIntent.ConsumedAction.Dismiss
  }

  private class OtpReducer(
    initialState: () -> OtpStatus,
    vararg middlewares: (Observable<OtpIntent>, () -> OtpStatus) -> Observable<out OtpIntent>
  ) : ReducerStore<OtpStatus, OtpIntent>(initialState, *middlewares) {
    override fun reducer(state: OtpStatus, action: OtpIntent): OtpStatus {
      return when (action) {
        is OtpIntent.UserInputOtp -> OtpStatus.OtpContent(action.otp)
        // These intents leave state unchanged. Their work happens in the middlewares.
        OtpIntent.Confirm,
        OtpIntent.Resend -> state
        is OtpIntent.ConsumedAction.Dismiss -> OtpStatus.OtpContent("")
      }
    }
  }
}
