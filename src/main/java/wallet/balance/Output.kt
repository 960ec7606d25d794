/*
 * Output the view model emits on Idle, asking to navigate away.
 */
package wallet.balance

sealed interface Output {
  object Navigate : Output
}
