/*
 * Screen state: loading, or the wallet and activities states together.
 */
package app.tapcard.activities

sealed class CardDetailsState {
  object CardDetailsLoading : CardDetailsState()

  data class Content(val walletState: WalletState, val activityState: ActivitiesState) :
      CardDetailsState()
}
