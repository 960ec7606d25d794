/*
 * Exposes the validation-object queries and the wallet-activity queries behind one Transacter.
 * Schema and invoke pass WalletDatabase::class to the schema and newInstance extensions imported
 * from app.wallet.db.
 */
package wallet.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.wallet.db.newInstance
import app.wallet.db.schema

interface WalletDatabase : Transacter {
  public val walletValidationObjectQueries: WalletValidationObjectQueries

  public val walletActivityQueries: WalletActivityQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = WalletDatabase::class.schema

    /**
     * Called as WalletDatabase(driver) to get an instance bound to that driver.
     */
    public operator fun invoke(driver: SqlDriver): WalletDatabase =
        WalletDatabase::class.newInstance(driver)
  }
}
