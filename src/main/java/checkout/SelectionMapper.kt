package checkout

import app.model.Money
import ui.FixedAmountUI

// Keeps the selection of amounts that were already shown in the given state
fun List<Money>.withSelection(state: State.Content): List<FixedAmountUI> {
    return map {
        // Matches by Money equality. The first match wins, and amounts new to the list start
        // unselected.
        val firstMatching = state.fixedAmounts.firstOrNull { o -> o.amount == it }
        FixedAmountUI(it, firstMatching?.selected ?: false)
    }
}
