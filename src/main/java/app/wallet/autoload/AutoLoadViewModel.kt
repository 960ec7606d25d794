/*
 * State-machine view model for auto-load. It starts by dispatching LoadContent and runs two
 * side-effect functions inside its reducer store. One resolves the default ScanGo card's auto-load
 * config and funding card into a Content action. The other runs the cancel request for the loaded
 * wallet. Both report one-off outcomes through effects and turn errors into internal actions, so
 * the streams keep running.
 */
package app.wallet.autoload

import app.mvi.StateMachineViewModel
import app.model.Money
import app.store.ReducerStore
import app.state.UiState
import app.wallet2.Funding
import app.wallet2.WalletCard
import app.wallet2.WalletService
import app.wallet2.observeDefaultPaymentMethod
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import javax.inject.Inject
import offline.PaymentMethodsService
import payment.Card as PaymentCard
import payment.PaymentMethods
import retry2.Option

class AutoLoadViewModel @Inject constructor(
    private val walletService: WalletService,
    private val remotePaymentMethodsService: PaymentMethodsService,
) : StateMachineViewModel<AutoloadState, AutoLoadAction, AutoLoadRemovalResult>() {

    /**
     * LoadContent is dispatched first so that the loadContent side effect fetches the screen's
     * data.
     */
    override fun initialAction(): AutoLoadAction = InternalAction.LoadContent

    /**
     * Turns each LoadContent into one Content or Error action; switchMapSingle drops an in-flight
     * load when a newer LoadContent arrives.
     */
    private val loadContent: (Observable<AutoLoadAction>, () -> AutoloadState) -> Observable<out AutoLoadAction> =
        { actions, _ ->
            actions.ofType<InternalAction.LoadContent>()
                .switchMapSingle {
                    // Waits for the first default payment method that is present. The card is
                    // expected to be ScanGo with an auto-load account strategy and config; any
                    // mismatch throws and falls through to the error handler.
                    walletService.observeDefaultPaymentMethod()
                        .ofType<Option.Some<WalletCard>>()
                        .firstOrError()
                        .flatMap<InternalAction> { option ->
                            val autoLoad = requireNotNull(
                                (option.value as WalletCard.ScanGo).findFirstAccountStrategy()
                            )

                            val config = requireNotNull(autoLoad.config)

                            remotePaymentMethodsService.observeRemoteConfig()
                                .ofType<UiState.Content<PaymentMethods>>()
                                .firstOrError()
                                .map {
                                    // Picks the payment card whose id matches the config's funding
                                    // source; with no match, first throws and the error handler
                                    // takes over.
                                    val paymentCard = requireNotNull(it.value)
                                        .paymentCards
                                        .first { paymentCard -> paymentCard.id == config.fundingSource.id }

                                    InternalAction.Content(
                                        walletId = (option.value as WalletCard.ScanGo).id,
                                        threshold = autoLoad.threshold,
                                        autoLoadConfig = config,
                                        paymentCard = paymentCard
                                    )
                                }
                        }
                        .onErrorReturn { error ->
                            logger.error(error) { "" }
                            // Errors become an Error effect plus InternalAction.Error, which the
                            // reducer ignores, so the stream stays alive and the state is
                            // unchanged.
                            effects.accept(AutoLoadRemovalResult.Error)
                            InternalAction.Error
                        }
                }
        }

    /**
     * Runs the cancel request for the wallet held in the current state, so the state must already
     * be Content when CancelAutoLoad arrives.
     */
    private val cancelAutoLoadEpic: (Observable<AutoLoadAction>, () -> AutoloadState) -> Observable<out AutoLoadAction> =
        { actions, state ->
            actions.ofType<AutoLoadAction.CancelAutoLoad>()
                .switchMapSingle {
                    walletService.getWalletSummary((state() as AutoloadState.Content).walletId)
                        .map { result ->
                            when (result) {
                                // GenericFailure becomes an Error effect and Success becomes an
                                // AutoLoadRemoved effect.
                                WalletService.AutoLoadResult.GenericFailure -> AutoLoadRemovalResult.Error
                                WalletService.AutoLoadResult.Success -> AutoLoadRemovalResult.AutoLoadRemoved
                            }
                        }
                        .doOnSuccess { effects.accept(it) }
                        .map { InternalAction.CancelAutoloadFinished }
                        .onErrorReturn { error ->
                            logger.error(error) { "" }
                            effects.accept(AutoLoadRemovalResult.Error)
                            // Failures still emit CancelAutoloadFinished, so the reducer clears
                            // loading just as it does after a successful request.
                            InternalAction.CancelAutoloadFinished
                        }
                }
        }

    override fun stateFlow(): ReducerStore<AutoloadState, AutoLoadAction> = store

    /**
     * Declared after both side-effect lambdas because property initializers run in order; placed
     * earlier, it would receive them before they are assigned.
     */
    private val store = AutoLoadReducer(
        { AutoloadState.Loading },
        arrayOf(
            loadContent,
            cancelAutoLoadEpic
        )
    )

    /**
     * Internal actions extend AutoLoadAction so they pass through the same store and reducer as
     * user actions.
     */
    sealed class InternalAction : AutoLoadAction() {

        data class Content(
            val walletId: Long,
            val threshold: Money,
            val autoLoadConfig: Funding.AutoLoadFunding.Config,
            val paymentCard: PaymentCard,
        ) : InternalAction()

        data object CancelAutoloadFinished : InternalAction()
        data object Error : InternalAction()
        data object LoadContent : InternalAction()
    }
}
