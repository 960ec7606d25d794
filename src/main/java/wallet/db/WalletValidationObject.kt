/*
 * Holds one row of walletValidationObjectDB: a wallet's validation object of one type, whose JSON
 * may be null.
 */
package wallet.db

data class WalletValidationObject(
    val id: kotlin.Long,
    val walletId: kotlin.Long,
    val type: kotlin.String,
    val validationObjectJson: kotlin.String?
) {
  public override fun toString(): kotlin.String =
      "WalletValidationObjectDB(id=$id, walletId=$walletId, type=$type, validationObjectJson=$validationObjectJson)"
}
