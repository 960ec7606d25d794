/*
 * ViewSession for WalletScreen, with its attacher exposed as Builder.
 */
package app.wallet2

import ui.view.ViewSession

abstract class ViewComponentBuilder : ViewSession<WalletScreen>() {

    abstract class Builder : ViewSession.ViewAttacher<WalletScreen>()
}
