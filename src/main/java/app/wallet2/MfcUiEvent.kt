/*
 * Lists the two user actions this section emits: adding funds and opening tickets.
 */
package app.wallet2

sealed class MfcUiEvent {

    object AddFunds : MfcUiEvent()

    object OpenTickets : MfcUiEvent()
}
