/*
 * Combines the alert and provider query objects with Transacter's transaction methods. The
 * companion exposes the schema and builds an instance from a SqlDriver by delegating to the schema
 * and newDatabase extensions on the class.
 */
package app.rider.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.torrenex.newDatabase
import app.torrenex.schema

interface TorreNexDatabase : Transacter {
	val alertQueries: TorreNexQueries
	val providerQueries: TorreNexProviderQueries

	companion object {
		val Schema: SqlSchema<QueryResult.Value<Unit>>
			get() = TorreNexDatabase::class.schema

		operator fun invoke(driver: SqlDriver): TorreNexDatabase = TorreNexDatabase::class.newDatabase(driver)
	}
}
