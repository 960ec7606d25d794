package app.brilaria

import android.view.View

/**
 * Implemented by DorvoRioListItem and passed to PaymentCardsView to receive clicks.
 */
interface ItemClickHandler {
    fun onViewClicked(view: View)
}
