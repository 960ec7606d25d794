/*
 * Defines the SQLDelight database for featured events, built from a SqlDriver. It exposes its
 * queries and its schema through generated helpers.
 */
package app.zenvino

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.featured.db.createDatabase
import app.featured.db.schema

interface FeaturedEventDatabase : Transacter {

  val featuredEventQueries: FeaturedEventQueries

  companion object {
    /**
     * Lets callers write FeaturedEventDatabase(driver) to get an instance.
     */
    operator fun invoke(driver: SqlDriver): FeaturedEventDatabase {
      return FeaturedEventDatabase::class.createDatabase(driver)
    }

    val schema: SqlSchema<QueryResult.Value<Unit>>
      get() = FeaturedEventDatabase::class.schema()
  }
}
