/*
 * Abstract ViewSession bound to PaymentOptionsPresenter, with a matching abstract attacher type
 * nested inside it.
 */
package app.paymentoptions

import ui.view.ViewSession

abstract class WalletAction : ViewSession<PaymentOptionsPresenter>() {

    abstract class WalletActionHandler : ViewSession.ViewAttacher<PaymentOptionsPresenter>()
}
