/*
 * View session scoped to WalletView, with an abstract Builder attaching it.
 */
package app.wallet2

import ui.view.ViewSession

abstract class WalletViewComponent : ViewSession<WalletView>() {
    abstract class Builder : ViewSession.ViewAttacher<WalletView>()
}
