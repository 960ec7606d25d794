/*
 * Actions for the balance store; the view model handles Idle and Pause as side effects.
 */
package wallet.balance

sealed interface Action {
  object Idle : Action
  object Pause : Action
}
