package orderhistory

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.orderhistory.newOrderHistoryDatabase
import app.orderhistory.orderHistorySchema

/**
 * schema and create both come from extensions on this interface's class.
 */
interface OrderHistoryDatabase : Transacter {
    val queries: OrderHistoryQueries

    companion object {
        val schema: SqlSchema<QueryResult.Value<Unit>>
            get() = OrderHistoryDatabase::class.orderHistorySchema

        fun create(driver: SqlDriver): OrderHistoryDatabase =
            OrderHistoryDatabase::class.newOrderHistoryDatabase(driver)
    }
}
