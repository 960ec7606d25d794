package app.ticket.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Queries on nonExpiredTicketMetaDataDb (TicketDatabase.Schema): the single row (id 0) holding
 * when the non-expired tickets were synced and the content hash the backend gave with them.
 */
public class TicketValidationObjectQueries2(
    driver: SqlDriver,
) : TransacterImpl(driver) {

    /** The stored hash, or no row before the first sync. */
    public fun selectKey(): Query<String> = Query(-1431021560, arrayOf("nonExpiredTicketMetaDataDb"), driver,
            "nonExpiredTicket.sq", "selectKey",
            "SELECT hash FROM nonExpiredTicketMetaDataDb WHERE id = 0") { cursor ->
        cursor.getString(0)!!
    }

    public fun insertMetadata(currentTime: String, pk: String) {
        driver.execute(-1431021561, """
        |INSERT OR REPLACE INTO nonExpiredTicketMetaDataDb(id, syncedAt, hash)
        |VALUES (0, ?, ?)
        """.trimMargin(), 2) {
            bindString(0, currentTime)
            bindString(1, pk)
        }
        notifyQueries(-1431021561) { emit ->
            emit("nonExpiredTicketMetaDataDb")
        }
    }

    public fun clear() {
        driver.execute(-1431021562, "DELETE FROM nonExpiredTicketMetaDataDb", 0)
        notifyQueries(-1431021562) { emit ->
            emit("nonExpiredTicketMetaDataDb")
        }
    }
}
