/*
 * A wallet activity row, flagged when it is the first row of its day in the list.
 */
package app.ui.adapter2

import app.wallet2.WalletActivity

data class TransactionItem(val activity: WalletActivity, val firstActivityOfTheListByDay: Boolean) {

    override fun toString(): String =
        "Transaction(activity=$activity, firstActivityOfTheListByDay=$firstActivityOfTheListByDay)"
}
