/*
 * Gathers the query classes for the ticket tables behind one Transacter, so writes through several
 * of them can share a transaction. The companion exposes the schema and a factory that builds the
 * database on a given SqlDriver. Both work through extension functions on TicketDatabase::class.
 */
package app.ticket.db

import app.ticket.database.createDatabase
import app.ticket.database.schema
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

public interface TicketDatabase : Transacter {
    public val ticketValidationObjectQueries: TicketValidationObjectQueries

    public val offlineActivatedTicketQueries: OfflineActivatedTicketQueries

    public val expiredTicketQueries: ExpiredTicketQueries

    public val ticketQueries: TicketValidationObjectQueries2

    public val ticketAuxQueries: NonExpiredTicketQueries

    public companion object {
        public val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = TicketDatabase::class.schema

        /**
         * Lets callers write TicketDatabase(driver) to get an instance built on that driver.
         */
        public operator fun invoke(driver: SqlDriver): TicketDatabase =
            TicketDatabase::class.createDatabase(driver)
    }
}
