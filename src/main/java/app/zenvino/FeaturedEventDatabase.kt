package app.zenvino

import app.db.driver.QueryResult
import app.db.driver.SqlDriver
import app.db.driver.SqlSchema
import app.db.query.Transactional
import app.featured.db.createDatabase
import app.featured.db.schema

interface FeaturedEventDatabase : Transactional {

  val featuredEventQueries: FeaturedEventQueries

  companion object {
    /**
     * Lets callers write FeaturedEventDatabase(driver) like a constructor call.
     */
    operator fun invoke(driver: SqlDriver): FeaturedEventDatabase {
      return FeaturedEventDatabase::class.createDatabase(driver)
    }

    /**
     * The getter runs on every access; nothing is stored here.
     */
    val schema: SqlSchema<QueryResult.Value<Unit>>
      get() = FeaturedEventDatabase::class.schema
  }
}
