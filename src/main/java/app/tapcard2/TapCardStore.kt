/*
 * Turns camera scans into wallet add requests and publishes each outcome as an AddCardResult
 * effect. A reducer keeps only the card name state. Two side-effect streams feed the ReducerStore.
 * One maps each card name into a CardNameLoaded action. The other reads the first provider id for
 * each CameraScan, calls the wallet service and maps the returned LoadState to a result sent
 * through effects, never back into state.
 */
package app.tapcard2

import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.wallet2.SelreTor
import app.wallet2.LoadState
import app.wallet2.WalletService as WalletRepository
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import com.gojuno.koptional.Optional

/**
 * Submits scanned tap card numbers to the wallet and publishes the outcome as effects.
 */
class TapCardStore(
  private val walletService: WalletRepository,
  private val cardName: Observable<String>,
  private val providerId: Observable<Optional<Long>>
) : StateMachineViewModel<CardContentState, CameraScanResult, AddCardResult>() {
  /**
   * Both effect lambdas must stay above store, because store's initializer reads them and property
   * initializers run in declaration order.
   */
  private val tapCardEffect =
    { actions: Observable<CameraScanResult>, state: Function0<CardContentState> ->
      tapCardEffectStream(this, actions, state)
    }
  private val cardNameEffect =
    { actions: Observable<CameraScanResult>, state: Function0<CardContentState> ->
      cardNameEffectStream(this, actions, state)
    }

  /**
   * Starts Empty and logs every new state at debug level.
   */
  private val store =
    TapCardReducer({ initialState() }, arrayOf(tapCardEffect, cardNameEffect))
      .also {
        it.setStateListener(TapCardLogger.getLogger()::debug)
      }

  override fun stateFlow(): ReducerStore<CardContentState, CameraScanResult> {
    return store
  }

  class TapCardReducer(
    initialState: Function0<CardContentState>,
    sideEffects:
      Array<Function2<Observable<CameraScanResult>, Function0<CardContentState>, Observable<out CameraScanResult>>>
  ) : ReducerStore<CardContentState, CameraScanResult>(initialState, sideEffects) {
    /**
     * CardNameLoaded replaces state with Content holding the name; CameraScan keeps state as is,
     * since its work happens in the side effect.
     */
    override fun reducer(state: CardContentState, action: CameraScanResult): CardContentState {
      return when (action) {
        is CameraScanResult.CardLoadResult.CardNameLoaded -> CardContentState.Content(action.cardName)
        is CameraScanResult.CameraScan -> state
      }
    }
  }

  companion object {
    private fun initialState(): CardContentState = CardContentState.Empty

    private fun tapCardEffectStream(
      store: TapCardStore,
      actions: Observable<CameraScanResult>,
      @Suppress("unused") state: Function0<CardContentState>
    ): Observable<out CameraScanResult> {
      // switchMapSingle disposes an in-flight add when a newer scan arrives, and ignoreElements
      // means this stream never emits actions to the reducer.
      return actions.ofType(CameraScanResult.CameraScan::class.java)
        .switchMapSingle {
          store.tapCardAdd(it)
        }.ignoreElements().toObservable()
    }

    private fun cardNameEffectStream(
      store: TapCardStore,
      @Suppress("unused") actions: Observable<CameraScanResult>,
      @Suppress("unused") state: Function0<CardContentState>
    ): Observable<out CameraScanResult> {
      // Each name cardName emits becomes a CardNameLoaded action, so state follows the latest
      // name.
      return store.cardName.map { CameraScanResult.CardLoadResult.CardNameLoaded(it) }
    }

    /**
     * Both branches complete with either an AddCardResult or Unit; the value is discarded
     * upstream, so outcomes reach callers only through effects.
     */
    private fun TapCardStore.tapCardAdd(param: CameraScanResult.CameraScan): Single<Any> {
      // Unchanged goes out at the start of every scan, before any outcome or error for it.
      effects.accept(AddCardResult.Unchanged)

      val number = param.result

      if (number != null) {
        // firstOrError reads the current provider id and errors if providerId completes without
        // emitting.
        return providerId.firstOrError()
          .flatMap { preferredProviderId ->
            val provider: Long? = preferredProviderId.toNullable()

            @Suppress("CascadeIf")
            if (provider != null) {
              // doOnError publishes Error(e) only for failures of this call, and the error still
              // flows on to onErrorReturn below.
              walletService.selreTor(SelreTor(number, provider))
                .doOnError { e ->
                  TapCardLogger.getLogger().info { "selreTor onError=$e" }
                  effects.accept(AddCardResult.Error(e))
                }
                .flatMap { selreTorResult ->
                  TapCardLogger.getLogger().info { "selreTor result=$selreTorResult" }

                  // Six states map to a result carrying the first card name; DoneState,
                  // PendingState and FailureState map straight to Succeeded, Added and Loading. A
                  // failing cardName.firstOrError publishes no Error effect and is only logged
                  // below.
                  return@flatMap when (selreTorResult) {
                    LoadState.CancelledState -> cardName.firstOrError()
                      .map { cardName ->
                        AddCardResult.ClosedOff(cardName)
                      }
                    LoadState.DoneState -> Single.just(AddCardResult.Succeeded)
                    LoadState.ExpiredState -> cardName.firstOrError()
                      .map { cardName ->
                        TapCardLogger.getLogger().info { "selreTor cardName result=$cardName" }
                        AddCardResult.Expired(cardName)
                      }
                    LoadState.IdleState -> cardName.firstOrError()
                      .map { cardName ->
                        AddCardResult.AddAttemptLimitExceeded(cardName)
                      }
                    LoadState.LoadingState -> cardName.firstOrError()
                      .map { cardName ->
                        TapCardLogger.getLogger().info { "selreTor cardName result=$cardName" }
                        AddCardResult.AlreadyExists(cardName)
                      }
                    LoadState.PendingState -> Single.just(AddCardResult.Added)
                    LoadState.RetryState -> cardName.firstOrError()
                      .map { cardName -> AddCardResult.NotFound(cardName) }
                    LoadState.SucceededState -> cardName.firstOrError()
                      .map { cardName ->
                        TapCardLogger.getLogger().info { "selreTor cardName result=$cardName" }
                        AddCardResult.BelongsToOtherUser(cardName)
                      }
                    is LoadState.FailureState -> Single.just(AddCardResult.Loading)
                  }
                }
                .doOnSuccess { effects.accept(it) }
            } else {
              TapCardLogger.getLogger().error {
                "Unexpected null preferredProviderId found while scanning for tapcard setup."
              }

              // Without a provider id this publishes Error(null) and completes with Unit, so the
              // scan stream keeps running.
              effects.accept(AddCardResult.Error(null))

              Single.just(Unit)
            }
          }.onErrorReturn { e ->
            when (e) {
              is IOException -> TapCardLogger.getLogger()
                .warn(e) { "Unexpected tap card camera error occurred." }
              else -> TapCardLogger.getLogger()
                .report(e) { "Unexpected tap card camera error occurred." }
            }
            // Turning every error into Unit keeps one failed scan from ending the switchMapSingle
            // stream; IOExceptions are only warned, others reported.
            Unit
          }
      } else /* number == null */ {
        // A null scan result makes no wallet call; it logs, publishes Error(null) and returns
        // Unit.
        TapCardLogger.getLogger()
          .error { "Unexpected null number scanned for tapcard setup." }

        effects.accept(AddCardResult.Error(null))

        return Single.just(Unit)
      }
    }
  }

}
