/*
 * Combines the credit account state and section state into one immutable screen state.
 */
package app.wallet2

data class State(val creditAccountsState: CreditAccountsState,
                 val mfcState: MfcState)
