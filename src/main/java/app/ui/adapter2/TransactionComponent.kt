/*
 * View session for TransactionsView, plus the factory that attaches it.
 */
package app.ui.adapter2

import ui.view.ViewSession

abstract class TransactionComponent : ViewSession<TransactionsView>() {

    abstract class TransactionComponentFactory : ViewSession.ViewAttacher<TransactionsView>()

}
