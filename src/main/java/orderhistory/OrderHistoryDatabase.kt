/*
 * SQLDelight database interface that exposes the order history queries. Its companion gets the
 * schema and builds an instance from a driver, both through the KClass extensions schema and
 * newInstance.
 */
package orderhistory

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.orderhistory.newInstance
import app.orderhistory.schema

interface OrderHistoryDatabase : Transacter {
    val queries: OrderHistoryQueries

    companion object {
        val schema: SqlSchema<QueryResult.Value<Unit>>
            get() = OrderHistoryDatabase::class.schema

        fun create(driver: SqlDriver): OrderHistoryDatabase =
            OrderHistoryDatabase::class.newInstance(driver)
    }
}
