/*
 * Loads the default payment method and turns it into a list of WalletOption entries sorted by id.
 * The state starts as Loading. resumeAction returns Dismiss, and walletEpic answers each Dismiss
 * by taking the first emission of observeDefaultPaymentMethod and mapping it to an OrderTotal.
 * WalletStore then reduces that OrderTotal into ContentLoad.
 */
package app.paymentoptions

import app.mvi.StateMachineViewModel
import app.paymentoptions.PaymentOptionsContract.Action
import app.paymentoptions.PaymentOptionsContract.State2
import app.resources.R
import app.store.ReducerStore
import app.wallet2.Funding
import app.wallet2.WalletCard
import app.wallet2.WalletService
import app.wallet2.observeDefaultPaymentMethod
import io.reactivex.Observable
import io.reactivex.Single
import retry2.Option

/**
 * This viewModel retrieves the funding options.
 *
 * It performs a wallet operation under the hood.
 **/
open class WalletViewModel constructor(
    private val walletService: WalletService
) : StateMachineViewModel<State2, Action, Nothing>() {

    /**
     * Dismiss is the action walletEpic reacts to, so dispatching this resume action triggers a
     * fresh wallet read.
     */
    override fun resumeAction(): Action = Action.Dismiss

    private val epic: (Observable<Action>, () -> State2) -> Observable<out Action> = ::walletEpic

    override fun stateFlow(): ReducerStore<State2, Action> =
        store

    /**
     * Declared after epic because initializers run in order; placed earlier, arrayOf(epic) would
     * read a null field.
     */
    private val store: ReducerStore<State2, Action> =
        WalletStore(
            initialState = ::createInitialState,
            sideEffects = *arrayOf(epic)
        )

    private fun createInitialState(): State2 {
        return State2.Loading
    }

    private fun walletEpic(
        actions: Observable<Action>,
        getState: () -> State2
    ): Observable<out Action> {
        // switchMapSingle cancels a pending fetch when a newer Dismiss arrives, so only the latest
        // wallet read reaches the store.
        return actions.ofType(Action.Dismiss::class.java).switchMapSingle { fetchWallet(it) }
    }


    private fun fetchWallet(it: Action.Dismiss): Single<OrderTotal> {
        // firstOrError takes one value and completes. If the source observable completes empty,
        // the Single fails with NoSuchElementException.
        return walletService.observeDefaultPaymentMethod()
            .firstOrError()
            .map {
                mapWalletValue(it)
            }
    }

    /**
     * None yields an empty list. Some with a null card yields a fixed pair of cashless and cash
     * options. Some with a card yields one option per funding strategy, sorted by id.
     */
    private fun mapWalletValue(walletValue: Option<WalletCard.ScanGo?>): OrderTotal {
        return when (walletValue) {
            is Option.Some -> {
                val owner = walletValue.value
                if (owner != null) {
                        // Each strategy kind maps to a fixed id: manual 1, autoload 2, cash 3. For
                        // example, strategies [Cash, ManualFunding] become ids [3, 1] and sort to
                        // [1, 3]. A null fundingStrategies list gives an empty OrderTotal.
                        val options = owner.fundingStrategies?.map { toCashOption(it) }?.sortedWith(
                            WalletValueComparator<WalletOption>()
                        ) ?: emptyList()

                        OrderTotal(options)
                } else {
                        // Without a card, the fallback lists adding a card (id 1) before cash (id
                        // 2). The list is already in id order, so no sort is applied.
                        OrderTotal(
                            listOf(
                                WalletOption.WithCashlessOption(
                                    id = 1L,
                                    titleResId = R.string.addCard_title,
                                    buttonTitleResId = R.string.walletSettings_deleteAllowed_dialog_cta
                                ),
                                WalletOption.WithCash(
                                    id = 2L,
                                    titleResId = R.string.walletSettings_cash,
                                    buttonTitleResId = R.string.buy_cash
                                )
                            )
                        )
                }
            }
            // None is logged at debug level and still produces an empty OrderTotal, so the state
            // moves to ContentLoad with no options.
            Option.None -> {
                logger.debug { "Value not expected $walletValue" }
                OrderTotal(emptyList())
            }
        }
    }

    /**
     * Every Funding kind becomes WithFundingStrategy, and the ids fix the sort order. The manual
     * and cash entries reuse the fallback's string resources, but cash gets id 3 here instead of
     * 2.
     */
    private fun toCashOption(funding: Funding): WalletOption {
        return when (funding) {
            is Funding.AutoLoadFunding -> WalletOption.WithFundingStrategy(
                id = 2L,
                titleResId = R.string.payment_options_autoload,
                buttonTitleResId = R.string.BookingCheckout_autoload_cta,
                strategy = funding
            )
            is Funding.ManualFunding -> WalletOption.WithFundingStrategy(
                id = 1L,
                titleResId = R.string.addCard_title,
                buttonTitleResId = R.string.walletSettings_deleteAllowed_dialog_cta,
                strategy = funding
            )
            is Funding.Cash -> WalletOption.WithFundingStrategy(
                id = 3L,
                titleResId = R.string.walletSettings_cash,
                buttonTitleResId = R.string.buy_cash,
                strategy = funding
            )
        }
    }


}
