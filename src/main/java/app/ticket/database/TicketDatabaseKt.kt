/*
 * Lets callers reach the schema and build the database through the KClass of the
 * app.ticket.db.TicketDatabase interface, returning the concrete Schema and TicketDatabase.
 */
package app.ticket.database

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import kotlin.reflect.KClass

public val KClass<app.ticket.db.TicketDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = TicketDatabase.Schema

public fun KClass<app.ticket.db.TicketDatabase>.createDatabase(driver: SqlDriver):
    app.ticket.db.TicketDatabase {
  return TicketDatabase(driver = driver)
}
