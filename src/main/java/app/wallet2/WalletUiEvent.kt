/*
 * Lists wallet UI events: an info click, and the flow steps Start and Done.
 */
package app.wallet2

sealed class WalletUiEvent {

    data object WalletInfoClicked : WalletUiEvent()
    sealed class FlowStep : WalletUiEvent() {
        data object Start : FlowStep()
        data object Done : FlowStep()
    }
}
