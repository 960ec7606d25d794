/*
 * Holds one row of walletActivityDB, where the activity is stored as a JSON string and ranked by
 * sortingIndex.
 */
package wallet.db

data class WalletActivity(
    val id: kotlin.String,
    val walletId: kotlin.Long,
    val sortingIndex: kotlin.Long,
    val walletActivityJson: kotlin.String
) {
  public override fun toString(): kotlin.String =
      "WalletActivityDB(id=$id, walletId=$walletId, sortingIndex=$sortingIndex, walletActivityJson=$walletActivityJson)"
}
