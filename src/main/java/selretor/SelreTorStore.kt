/*
 * Runs the manual card entry screen as a reducer store with two effects. User input and loaded
 * card names are folded into SelreTorState by the reducer. The card-name effect feeds each emitted
 * name back as a CardNameLoaded action. The submit effect reacts to CardDetailsState.Initial by
 * reading the current state and either cancelling or calling the wallet service with the formatted
 * details and the first provider id. Outcomes are pushed to effects as AddCardResult values rather
 * than returned as actions.
 */
package selretor

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import java.io.IOException
import mu.KotlinLogging
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import com.gojuno.koptional.Optional
import app.wallet2.SelreTor
import app.wallet2.LoadState
import app.wallet2.WalletService as WalletRepository

private val logger = KotlinLogging.logger {}

internal open class SelreTorStore(
    private val walletService: WalletRepository,
    private val cardName: Observable<String>,
    private val providerId: Observable<Optional<Long>>
) : StateMachineViewModel<SelreTorState, CardDetailsState, AddCardResult>() {

  private val submitEffect:
      (Observable<CardDetailsState>, () -> SelreTorState) -> Observable<out CardDetailsState> =
      { actions, stateAccessor ->
        actions.ofType<CardDetailsState.Initial>().switchMapSingle {
          when (val state = stateAccessor()) {
            // No input has reached the reducer yet, so submitting just reports Cancelled.
            SelreTorState.Initial -> {
              effects.accept(AddCardResult.Cancelled)
              Single.just(Unit)
            }
            is SelreTorState.Content ->
                if (state.complete) {
                  effects.accept(AddCardResult.Processing)
                  // Only the first provider id is used; if the source completes empty,
                  // firstOrError fails and onErrorReturn below absorbs it.
                  providerId.firstOrError().flatMap {
                    val m = it.toNullable()
                    // An absent provider id reports Error(null) and skips the service call.
                    if (m == null) {
                      logger.warn {
                        "Unexpected null preferredProviderId found for manual tapcard setup."
                      }
                      effects.accept(AddCardResult.Error(null))
                      Single.just(Unit)
                    } else {
                      val reqModel = SelreTor(state.formattedCardDetails, m)
                      walletService
                          .selreTor(reqModel)
                          .doOnError {
                            logger.error { "selreTor onError=$it" }
                            effects.accept(AddCardResult.Error(it))
                          }
                          .flatMap { this.resultToAction(it) }
                          .doOnSuccess {
                            effects.accept(it)
                          }
                    }
                  }.onErrorReturn {
                    if (it is IOException) {
                      logger.warn(it) { "Unexpected tap card manual error occurred." }
                    } else {
                      logger.error(it) { "Unexpected tap card manual error occurred." }
                    }
                  }
                } else {
                  effects.accept(AddCardResult.Cancelled)
                  Single.just(Unit)
                }
          }
        }.ignoreElements().toObservable()
      }

  /**
   * Ignores actions and state; each card name from the constructor stream becomes a CardNameLoaded
   * action for the reducer.
   */
  private val cardNameEffect:
      (Observable<CardDetailsState>, () -> SelreTorState) -> Observable<out CardDetailsState> =
      { _, _ ->
        cardName.map(CardDetailsState.CardNameState::CardNameLoaded)
      }

  private val store =
      object : ReducerStore<SelreTorState, CardDetailsState>(
          { SelreTorState.Initial },
          submitEffect,
          cardNameEffect
      ) {
        override fun reducer(state: SelreTorState, action: CardDetailsState): SelreTorState =
            when (action) {
              is CardDetailsState.UserInputCardDetails -> {
                val displayValue = formatCardNumber(action.cardDetails)
                when (state) {
                  // Input that arrives before a name is loaded starts Content with an empty name.
                  SelreTorState.Initial -> SelreTorState.Content("", displayValue)
                  is SelreTorState.Content -> state.copy(formattedCardDetails = displayValue)
                }
              }
              is CardDetailsState.CardNameState.CardNameLoaded -> {
                when (state) {
                  // A name that arrives first starts Content with empty details.
                  SelreTorState.Initial -> SelreTorState.Content(action.cardName, "")
                  is SelreTorState.Content -> state.copy(cardName = action.cardName)
                }
              }
              // Submission is handled by submitEffect, so the reducer leaves state as is.
              CardDetailsState.Initial -> state
            }
      }

  /**
   * Failure keeps its error and only the Loading and Succeeded states map straight to a result.
   * The other states read the first card name and wrap it in the matching AddCardResult. An empty
   * name stream makes firstOrError fail into onErrorReturn.
   */
  private fun resultToAction(loadState: LoadState): Single<AddCardResult> =
      when (loadState) {
        LoadState.LoadingState -> Single.just(AddCardResult.Unknown)
        is LoadState.FailureState -> Single.just(AddCardResult.Error(loadState.error))
        LoadState.PendingState ->
            cardName.firstOrError().map(AddCardResult::BelongsToOtherUser)
        LoadState.IdleState ->
            cardName.firstOrError().map(AddCardResult::AddAttemptLimitExceeded)
        LoadState.DoneState -> cardName.firstOrError().map(AddCardResult::AlreadyExists)
        LoadState.CancelledState -> cardName.firstOrError().map(AddCardResult::ClosedOff)
        LoadState.ExpiredState -> cardName.firstOrError().map(AddCardResult::Expired)
        LoadState.RetryState -> cardName.firstOrError().map(AddCardResult::NotFound)
        LoadState.SucceededState -> Single.just(AddCardResult.Success)
      }

  init {
    // Every new state is logged at debug level.
    store.stateListener = { logger.debug(it) }
  }

  override fun stateFlow(): ReducerStore<SelreTorState, CardDetailsState> = store

  // Keeps only digits and puts a dash after the 4th and 9th digit; input that is empty or
  // ends with a dash is returned unchanged.
  private fun formatCardNumber(cardDetails: String): String {
    return if (cardDetails.isEmpty() || cardDetails.last() == '-') {
      cardDetails
    } else {
      // Each character is parsed alone, so only digits pass; for example "1234567890" becomes
      // "1234-56789-0", 12 characters, still short of complete.
      cardDetails.filter { it.toString().toIntOrNull() != null }
          .foldIndexed("") { index, str, c ->
            str +
                when (index) {
                  3 -> "$c-"
                  8 -> "$c-"
                  else -> c
                }
          }
    }
  }

  companion object
}
