/*
 * Extensions on the database interface's KClass that expose its schema object and construct the
 * implementation over a given driver.
 */
package app.orderhistory

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import kotlin.reflect.KClass
import orderhistory.OrderHistoryDatabase

internal val KClass<OrderHistoryDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = OrderHistoryDatabaseImpl.OrderHistorySchema

internal fun KClass<OrderHistoryDatabase>.newInstance(driver: SqlDriver): OrderHistoryDatabase = OrderHistoryDatabaseImpl(driver)
