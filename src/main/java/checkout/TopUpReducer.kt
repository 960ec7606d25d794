/*
 * Turns top-up screen events into new screen states through a reducer run by ReducerStore, which
 * also receives the given side effects. Loaded content either builds a fresh Content state or
 * merges into the existing one, keeping fixed-amount selections and the projected balance. Amount
 * changes recompute the projected balance and whether top-up is allowed. Highlights and
 * payment-method updates patch Content only, and errors replace the state with an enabled or
 * disabled one. Auto-load events require a Content state.
 */
package checkout

import checkout.State.Description
import app.store.ReducerStore
import io.reactivex.Observable
import java.io.IOException
import ui.AmountLimitsUI
import ui.BalanceUI
import ui.FixedAmountUI

/**
 * Each side effect gets the event stream and a state getter and returns further events; all of
 * them are spread into the ReducerStore constructor.
 */
class TopUpReducer(
        initialState: () -> State,
        sideEffects: Array<(Observable<AmountEvent>, () -> State) -> Observable<out AmountEvent>>
) : ReducerStore<State, AmountEvent>(initialState, *sideEffects) {

    override fun reducer(state: State, action: AmountEvent): State {
        return when (action) {
            is TopUpState.ContentLoaded -> {
                if (state is State.Content) {
                    // Amounts that were already selected stay selected; a null fixed list gives no
                    // fixed amounts.
                    val fixedAmounts = action.topUpConf.fixed?.withSelection(state) ?: emptyList()
                    // An auto-load threshold replaces any earlier description and starts with no
                    // amount selected.
                    val balanceInfo = when (val it = action.balanceInfoLoaded) {
                        is TopUpState.BalanceInfo.AutoLoadThreshold -> Description.AutoLoadDescription(it.threshold, null)
                        is TopUpState.BalanceInfo.Credit -> {
                            val balance = state.balanceInfo as? Description.BalancesDescription
                            // An existing balances description only has its current balance
                            // replaced, which keeps its projected balance and error slot;
                            // otherwise a new one is built with both empty.
                            balance?.copy(currentBalance = BalanceUI(it.currentBalance)) ?: Description.BalancesDescription(BalanceUI(it.currentBalance), null, null)
                        }
                    }
                    // Top-up needs a loaded payment method in addition to what
                    // state.topUpEnabled allows.
                    val topUpEnabled = action.paymentMethod != null && state.topUpEnabled
                    state.copy(
                            fixedAmounts = fixedAmounts,
                            paymentMethod = action.paymentMethod,
                            amountLimits = AmountLimitsUI(action.topUpConf.dynamic.min, action.topUpConf.dynamic.max, action.topUpConf.maxTotal),
                            balanceInfo = balanceInfo,
                            topUpEnabled = topUpEnabled
                    )
                } else {
                    // With no earlier Content state there is no selection to keep, so each amount
                    // is wrapped as is.
                    val fixedAmounts = action.topUpConf.fixed?.map { amount -> FixedAmountUI(amount) } ?: emptyList()
                    val balanceInfo = when (val it = action.balanceInfoLoaded) {
                        is TopUpState.BalanceInfo.AutoLoadThreshold -> Description.AutoLoadDescription(it.threshold, null)
                        is TopUpState.BalanceInfo.Credit -> Description.BalancesDescription(BalanceUI(it.currentBalance), null, null)
                    }
                    // A fresh state starts with no amount entered and top-up disabled, even when a
                    // payment method is loaded; only a later AmountChanged event can enable it.
                    State.Content(
                            walletId = action.walletId,
                            amountInserted = null,
                            fixedAmounts = fixedAmounts,
                            paymentMethod = action.paymentMethod,
                            amountLimits = AmountLimitsUI(action.topUpConf.dynamic.min, action.topUpConf.dynamic.max, action.topUpConf.maxTotal),
                            balanceInfo = balanceInfo,
                            topUpEnabled = false,
                            loading = false
                    )
                }
            }
            is AmountEvent.AmountChanged -> {
                if (state is State.Content) {
                    val newAmount = action.amount.amount
                    val balances = state.balanceInfo
                    // The Boolean says whether the new amount allows top-up as far as the balance
                    // is concerned.
                    val balanceInfo: Pair<Description, Boolean> = when (balances) {
                        is Description.AutoLoadDescription -> Pair(balances.copy(amountSelected = newAmount), true)
                        is Description.BalancesDescription -> {
                            val currentBalance = balances.currentBalance
                            // A null maxBalance means no upper limit, so overLimit stays false.
                            val amountLimit = state.amountLimits.maxBalance
                            // Example: a balance of 40 plus 70 gives 110. With a maxBalance of 100
                            // this sets the new balance error and disables top-up.
                            val newTotal = currentBalance.amount.amount + newAmount
                            // The new total must not exceed the maximum balance
                            val overLimit = amountLimit != null && newTotal > amountLimit.amount
                            // The description is rebuilt, so any earlier projected balance is
                            // replaced; the error slot gets State.Content only when over the
                            // limit, otherwise null.
                            Pair(
                                    Description.BalancesDescription(
                                            currentBalance,
                                            currentBalance.copy(amount = currentBalance.amount.copy(amount = newTotal)),
                                            State.Content.takeIf { overLimit }
                                    ), !overLimit
                            )
                        }
                    }
                    val newDescription = balanceInfo.first
                    val hasAmount = balanceInfo.second
                    // A payment method counts only when its identifier is non-null.
                    val hasPaymentMethod = state.paymentMethod?.identifier != null
                    val hasError = action.hasError
                    // Typing an amount clears every fixed selection; otherwise the selections are
                    // kept as they were.
                    val newFixed = if (action.isUserInsertingAmount) state.fixedAmounts.map { it.copy(selected = false) } else state.fixedAmounts
                    state.copy(
                            amountInserted = action.amount,
                            fixedAmounts = newFixed,//If a dynamic value is selected, we want to remove the selection on fixed values
                            balanceInfo = newDescription,
                            topUpEnabled = hasPaymentMethod && hasAmount && !hasError
                    )
                } else {
                    state
                }
            }
            is AmountEvent.HighlightFixedAmount -> {
                if (state is State.Content) {
                    // Every fixed amount equal to the event's amount is selected and all others
                    // are deselected, so duplicates are all selected.
                    val newFixed = state.fixedAmounts.map { it.copy(selected = it.amount.amount == action.amount) }
                    state.copy(
                            fixedAmounts = newFixed
                    )
                } else {
                    state
                }
            }
            is TopUpState.PaymentMethodLoaded -> {
                if (state is State.Content) {
                    // Only the payment method changes; topUpEnabled is not recomputed here and
                    // waits for the next AmountChanged.
                    state.copy(
                            paymentMethod = action.paymentMethod
                    )
                } else {
                    state
                }
            }
            is TopUpState.ShowError -> {
                // The error is logged whatever the current state is.
                log.error { action.throwable }
                // The whole state is replaced, including any Content: I/O failures give
                // DisabledState, and every other throwable gives EnabledState.
                if (action.throwable is IOException) {
                    State.TopUpEnabledState.DisabledState
                } else {
                    State.TopUpEnabledState.EnabledState
                }
            }
            is TopUpState.Submission.WithOrder,
            TopUpState.LoadContent,
            AmountEvent.TopUp,
            TopUpState.Submission.Error,
            is AmountEvent.ChangePaymentMethod -> state
            TopUpState.AutoLoadFinished -> {
                // The cast throws if auto-load finishes while the state is not Content.
                val contentState = state as State.Content
                contentState.copy(
                        loading = false
                )
            }
            is TopUpState.Submission.AutoLoad -> {
                // Marks Content as loading while an auto-load submission runs; this also throws if
                // the state is not Content.
                val contentState = state as State.Content
                contentState.copy(
                        loading = true
                )
            }
        }
    }
}
