/*
 * Implements FeaturedEventDatabase on top of a SqlDriver and supplies its schema. The schema is at
 * version 1 and creates one table of featured events. Each row pairs an id with an integer sort
 * position and the event stored as JSON text.
 */
package app.featured.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.zenvino.FeaturedEventDatabase
import app.zenvino.FeaturedEventQueries

@Suppress("unused", "MemberVisibilityCanBePrivate", "JoinDeclarationAndAssignment")
class FeaturedEventDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), FeaturedEventDatabase {
              /**
               * Built once per database instance, with the same driver the transacter uses.
               */
              public override val featuredEventQueries: FeaturedEventQueries = FeaturedEventQueries(driver)


          public object Schema : SqlSchema<QueryResult.Value<Unit>> {
            public override val version: Long
              get() = 1

            // IF NOT EXISTS makes repeated create calls on an existing file harmless.
            public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
                  driver.execute(null, """
                  |CREATE TABLE IF NOT EXISTS featuredEventDB (
                  |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
                  |  sortingIndex INTEGER NOT NULL,
                  |  eventJson TEXT NOT NULL
                  |)
                  """.trimMargin(), 0)
                  return QueryResult.Unit
                }

            // Returns without executing any statement for any version pair.
            public override fun migrate(
              driver: SqlDriver,
              oldVersion: Long,
              newVersion: Long,
              vararg callbacks: AfterVersion,
            ): QueryResult.Value<Unit> {
              return QueryResult.Unit
                }
            }
}
