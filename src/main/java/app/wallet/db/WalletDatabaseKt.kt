/*
 * Adds KClass<WalletDatabase> extensions that return the implementation's schema object and build
 * a WalletDatabaseImpl on a given driver, so callers never name the internal class.
 */
package app.wallet.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import wallet.db.WalletDatabase
import kotlin.reflect.KClass

internal val KClass<WalletDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = WalletDatabaseImpl.WalletDatabaseSchema

internal fun KClass<WalletDatabase>.newInstance(driver: SqlDriver): WalletDatabase =
  WalletDatabaseImpl(
    driver = driver
  )
