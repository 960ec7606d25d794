/*
 * Drives the card-registration web flow: it classifies each redirect URL, fetches registration
 * info, and after approval polls the backend until a new card appears.
 * createCardRegistrationStream takes the cards known before registration from the first
 * remote-config emission. It then waits for the first registration outcome and, only if that
 * outcome is APPROVED, runs pollForNewCards against that baseline. pollForNewCards races a
 * card-list watcher against a timeout while a periodic sync keeps requesting cards. Service
 * registration failures map one to one onto CardRegistrationError variants.
 */
package app.payment.cardregistration

import app.model.CardRegistrationInfo
import app.payment.cardregistration.CardRegistrationError.CardDeclined
import app.payment.cardregistration.CardRegistrationError.UnexpectedError
import app.state.UiState
import app.state.valueOrNull
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import logging.Logger2
import offline.OtherFailure
import offline.PaymentMethodsService
import offline.PaymentMethodsService.RegistrationResult
import offline.PaymentMethodsService.RegistrationResult.RegistrationFailure.MaxCardRegistrationFailuresLimitReached
import offline.PaymentMethodsService.RegistrationResult.RegistrationFailure.MaxCardRegistrationsLimitReached
import offline.PaymentMethodsService.RegistrationResult.RegistrationFailure.MaxCardRegistrationsRateLimitReached
import offline.UnknownApiErrorFailure
import offline.UnspecifiedFailure
import dk.velrilia.projects.dart.legacy.feature.payment.paymentmethod.presentation.CardRegistrationFailure
import payment.Card as PaymentCard
import payment.PaymentMethods
import uimodel.CardRegistrationUiModel as CardRegistrationResult
import retry2.Result
import app.ui2.Formatters as UrlQueryParser

/**
 * Manages the [CardRegistrationView] web view flow present when adding a new payment card.
 *
 * We intercept the redirect URL and read its parameters to determine when and why a card was
 * declined or approved.
 *
 * If a card is accepted, we don't know what the new card looks like. We need to make a request to the backend to
 * refresh our model. Address this by making the backend calls in this class, including polling for updates.
 */
class PaymentCardRegistrationUseCase(private val remotePaymentMethodsService: PaymentMethodsService) : CardRegistrationPresenter<CardRegistrationView>() {

  override fun mapRawUrl(rawUrl: String): CardRegistrationResult {
    logger.debug { "Processing form URL redirect: $rawUrl" }
    // Parse failures of these two exception types are logged and returned as UnexpectedError
    // instead of being thrown.
    return try {
      // A missing BANK_MESSAGE means an ordinary redirect. DECLINED carries the errorCode
      // parameter. Any unrecognised value becomes an UnexpectedError.
      when (UrlQueryParser.getQueryParameter(rawUrl, "BANK_MESSAGE", false)) {
        "APPROVED" -> CardRegistrationResult.bankResponded()
        "DECLINED" -> CardRegistrationResult.failure(CardDeclined(UrlQueryParser.getQueryParameter(rawUrl, "errorCode", false)))
        null -> CardRegistrationResult.redirect(rawUrl)
        else -> CardRegistrationResult.failure(UnexpectedError(RuntimeException("Don't know what to do with $rawUrl")))
      }
    } catch (e: IndexOutOfBoundsException) {
      Logger2.error(e, "Unable to parse payment card webview url message")
      CardRegistrationResult.failure(UnexpectedError(e))

    } catch (e: UnsupportedOperationException) {
      Logger2.error(e, "Unable to parse payment card webview url message")
      CardRegistrationResult.failure(UnexpectedError(e))
    }
  }

  /**
   * The baseline card list is read only once. switchMap subscribes to the outcome stream only
   * after that baseline arrives.
   */
  override fun createCardRegistrationStream(
    cardRegistrationResult: Observable<CardRegistrationPresenter.CardRegistrationOutcome>,
    pushCardAcceptedObservable: Observable<CardRegistrationResult>,
    uiView: CardRegistrationView,
  ) = remotePaymentMethodsService.observeRemoteConfig()
    .take(1)
    .map { initialPaymentMethods -> initialPaymentMethods.extractInitialCards() }
    .switchMap { initialPaymentCards -> cardRegistrationResult.awaitApprovalThenSync(initialPaymentCards) }

  /**
   * Only the first outcome counts. If it is not APPROVED, the stream completes without emitting
   * and no polling starts.
   */
  private fun Observable<CardRegistrationPresenter.CardRegistrationOutcome>.awaitApprovalThenSync(initialPaymentCards: List<PaymentCard>) = take(1) // Let's only sync once
    .filter { it == CardRegistrationPresenter.CardRegistrationOutcome.APPROVED } // Ignore all other values
    .switchMapSingle { it.startSyncPolling(initialPaymentCards) }
    .subscribeOn(Schedulers.io())

  /**
   * A null state or a state without a value yields an empty baseline, so any card present later
   * counts as new.
   */
  private fun UiState<PaymentMethods>?.extractInitialCards() = this?.valueOrNull().let { it as PaymentMethods? }?.paymentCards ?: emptyList()

  /**
   * The first sync runs after 2 seconds, then syncs repeat every 3 seconds, for at most 10 sync
   * responses.
   */
  private fun CardRegistrationPresenter.CardRegistrationOutcome.startSyncPolling(initialPaymentCards: List<PaymentCard>) = pollForNewCards(initialPaymentCards, 2, 10, 3)

  /**
   * This call will remain in-flight until a new card shows up or the sync attempts have timed out.
   */
  fun pollForNewCards(
    initialCards: List<PaymentCard>,
    timeUntilFirstSyncSeconds: Long,
    maxSyncAttempts: Long,
    syncPeriodSeconds: Long,
  ): Single<CardRegistrationResult> {
    // The value is used in seconds, since the timer below takes TimeUnit.SECONDS. With the
    // arguments from startSyncPolling it is 2 + 10 × 3 + 1 = 33 seconds.
    val timeoutMs = timeUntilFirstSyncSeconds + (maxSyncAttempts * syncPeriodSeconds) + 1 // Add one second to timeout

    // A tick that arrives while a call is still in flight cancels that call. take therefore counts
    // completed responses, not ticks. ignoreElements drops every response, so this stream only
    // completes or errors and never supplies the result.
    val syncCall = Observable.interval(timeUntilFirstSyncSeconds, syncPeriodSeconds, TimeUnit.SECONDS)
      .switchMapSingle { invocation -> remotePaymentMethodsService.observeCards() }
      .take(maxSyncAttempts)
      .ignoreElements()
      .toObservable<CardRegistrationResult>()

    val timeoutError: Observable<CardRegistrationResult> = Observable.timer(timeoutMs, TimeUnit.SECONDS)
      .map {
        CardRegistrationResult.failure(UnexpectedError(RuntimeException("Timed out waiting for registered payment method")))
      }

    // This emits the first card list that is longer than the baseline, then completes.
    val success = remotePaymentMethodsService.observeRemoteConfig()
      .map { rawUserData -> rawUserData.extractCardList() }
      .filter { cards -> cards.hasNewCards(initialCards) }
      .take(1)

    // publish subscribes syncCall alongside the racing streams. take(1) keeps whichever of success
    // or timeout comes first and disposes the rest, which stops the polling. An error from
    // syncCall fails the Single.
    return Observable.merge(timeoutError, success.map { cards -> cards.findNewCardResult(initialCards) })
      .publish { it.mergeWith(syncCall) }
      .take(1)
      .firstOrError()
  }

  /**
   * Only the counts are compared, so a card swapped for another keeps the count and is not
   * detected. For example, a baseline of 2 and a current list of 3 returns true.
   */
  private fun List<PaymentCard>.hasNewCards(cards: List<PaymentCard>) = size > cards.size

  private fun List<PaymentCard>.findNewCardResult(initialCards: List<PaymentCard>): CardRegistrationResult {
    // Cards are matched by equality. If every card equals one in the baseline, newCard is null and
    // the payment type becomes UNKNOWN.
    val newCard = find { it !in initialCards }
    logger.debug { "Card added $newCard" }
    return CardRegistrationResult(4, paymentType = newCard?.scheme?.name ?: "UNKNOWN")
  }

  private fun UiState<PaymentMethods>?.extractCardList() = this?.valueOrNull().let { it as PaymentMethods? }?.paymentCards ?: emptyList()

  /**
   * This stream never emits and never completes, so it contributes nothing to any merge.
   */
  override fun pushCardAccepted(uiView: CardRegistrationView) = Observable.never<CardRegistrationResult>()

  /**
   * Each service result becomes a Result: success carries the info, and failure wraps the mapped
   * error in CardRegistrationFailure.
   */
  override fun createCardRegistrationRequest(uiView: CardRegistrationView): Single<Result<CardRegistrationInfo>> = remotePaymentMethodsService.observeRegistration()
    .map { result ->
      when (result) {
        is RegistrationResult.RegistrationSuccess -> Result.Success(result.info)
        is RegistrationResult.RegistrationFailure -> Result.Failure(CardRegistrationFailure(result.toCardRegistrationError()))
      }
    }

  private fun RegistrationResult.RegistrationFailure.toCardRegistrationError(): CardRegistrationError {
    return when (this) {
      is MaxCardRegistrationsLimitReached -> CardRegistrationError.MaxCardLimitReached(this.apiErrorCode)
      is MaxCardRegistrationsRateLimitReached -> CardRegistrationError.CardRateLimitReached(this.apiErrorCode)
      is MaxCardRegistrationFailuresLimitReached -> CardRegistrationError.MaxRegisterCardFailedLimitReached(this.apiErrorCode)
      is UnknownApiErrorFailure -> CardRegistrationError.UnexpectedServerError(this.apiErrorCode)
      // UnspecifiedFailure is matched by equality rather than by type, and it carries no cause, so
      // a generic IOException is used.
      UnspecifiedFailure -> CardRegistrationError.UnexpectedError(IOException("Generic Network failure"))
      is OtherFailure -> CardRegistrationError.UnexpectedError(this.throwable)
    }
  }
}
