/*
 * Binds an order-history database to a SqlDelight driver and defines its one-version schema, whose
 * create step makes a single table of id, sorting index and order JSON text.
 */
package app.orderhistory

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import orderhistory.OrderHistoryDatabase
import orderhistory.OrderHistoryQueries

internal class OrderHistoryDatabaseImpl(
    driver: SqlDriver,
) : TransacterImpl(
        driver
    ),
    OrderHistoryDatabase {

    override val queries: OrderHistoryQueries = OrderHistoryQueries(driver)

    internal object OrderHistorySchema :
        SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1L

        override fun create(
            driver: SqlDriver,
        ): QueryResult.Value<Unit> {
            // IF NOT EXISTS makes repeated create calls on an existing database a no-op;
            // parameters = 0 means no bound arguments.
            driver.execute(
                identifier = null,
                sql = """
                    |CREATE TABLE IF NOT EXISTS orderHistoryDB (
                    |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
                    |  sortingIndex INTEGER NOT NULL,
                    |  orderOverviewJson TEXT NOT NULL
                    |)
                """.trimMargin(),

                parameters =
                    0,
            )
            return QueryResult.Unit
        }

        // Version is 1, so no migration steps exist; this returns without running any SQL.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
