/*
 * Keeps the tickets of the last sync as JSON rows keyed by id, each with its expiry, through
 * SQLDelight. Writes call notifyQueries with the table name, so a listened-to Query from getAll
 * runs again.
 */
package app.ticket.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * A row of nonExpiredTicketDB: the ticket as JSON, with its expiry (ISO-8601, UTC).
 */
public data class NonExpiredTicketDB(
    public val id: Long,
    public val expiresAt: String,
    public val json: String,
)

/**
 * Queries on nonExpiredTicketDB (TicketDatabase.Schema): the tickets of the last sync.
 */
public class NonExpiredTicketQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {

    /**
     * Columns are mapped by position: id, then expiresAt, then ticketJson into json. The !!
     * assumes no column is null.
     */
    public fun getAll(): Query<NonExpiredTicketDB> = Query(-1431021550, arrayOf("nonExpiredTicketDB"), driver,
            "nonExpiredTicket.sq", "getAll",
            "SELECT id, expiresAt, ticketJson FROM nonExpiredTicketDB") { cursor ->
        NonExpiredTicketDB(
            cursor.getLong(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!
        )
    }

    public fun insertTicket(
        id: Long,
        expiresAt: String,
        json: String,
    ) {
        // INSERT OR REPLACE makes this an upsert: a row with the same id is overwritten, not
        // duplicated.
        driver.execute(-1431021551, """
        |INSERT OR REPLACE INTO nonExpiredTicketDB(id, expiresAt, ticketJson)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
            bindLong(0, id)
            bindString(1, expiresAt)
            bindString(2, json)
        }
        notifyQueries(-1431021551) { emit ->
            emit("nonExpiredTicketDB")
        }
    }

    public fun clear() {
        // Deletes every row, then notifies listeners just as an insert does.
        driver.execute(-1431021552, "DELETE FROM nonExpiredTicketDB", 0)
        notifyQueries(-1431021552) { emit ->
            emit("nonExpiredTicketDB")
        }
    }
}
