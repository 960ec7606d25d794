/*
 * Stores offline ticket activations in the offlineActivatedTicketDB table, each with a timestamp
 * string and optional latitude, longitude and accuracy. getAll returns a Query that listens on
 * that table. Each insert, delete and clear notifies that table afterwards, so the Query re-runs.
 */
package app.ticket.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class OfflineActivatedTicketQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Only id and offlineActivatedAt use !!, so a NULL location column reaches the mapper as null.
     */
    public fun <T : Any> selectAll(mapper: (
        id: Long,
        offlineActivatedAt: String,
        lat: Double?,
        lng: Double?,
        accuracy: Double?,
    ) -> T): Query<T> = Query(884676601, arrayOf("offlineActivatedTicketDB"), driver,
            "offlineActivated.sq", "getAll",
            "SELECT offlineActivatedTicketDB.id, offlineActivatedTicketDB.offlineActivatedAt, offlineActivatedTicketDB.lat, offlineActivatedTicketDB.lng, offlineActivatedTicketDB.accuracy\nFROM offlineActivatedTicketDB"
            ) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getString(1)!!,
            cursor.getDouble(2),
            cursor.getDouble(3),
            cursor.getDouble(4)
        )
    }

    public fun getAll(): Query<OfflineActivatedTicketDB> = selectAll { id,
            offlineActivatedAt, lat, lng, accuracy ->
        OfflineActivatedTicketDB(
            id,
            offlineActivatedAt,
            lat,
            lng,
            accuracy
        )
    }

    /**
     * Null id or location values are bound as SQL NULL; on a uniqueness conflict SQLite replaces
     * the existing row.
     */
    public fun insertOrReplace(
        id: Long?,
        offlineActivatedAt: String,
        lat: Double?,
        lng: Double?,
        accuracy: Double?,
    ) {
        driver.execute(-1262864694, """
        |INSERT OR REPLACE INTO offlineActivatedTicketDB(
        |  id,
        |  offlineActivatedAt,
        |  lat,
        |  lng,
        |  accuracy
        |)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
            bindLong(0, id)
            bindString(1, offlineActivatedAt)
            bindDouble(2, lat)
            bindDouble(3, lng)
            bindDouble(4, accuracy)
        }
        notifyQueries(-1262864694) { emit ->
            emit("offlineActivatedTicketDB")
        }
    }

    /**
     * An id with no matching row deletes nothing, yet listeners are still notified.
     */
    public fun deleteById(id: Long) {
        driver.execute(317390507, """
        |DELETE
        |FROM offlineActivatedTicketDB
        |WHERE id = ?
        """.trimMargin(), 1) {
            bindLong(0, id)
        }
        notifyQueries(317390507) { emit ->
            emit("offlineActivatedTicketDB")
        }
    }

    /**
     * Empties the table in one statement with no bound arguments.
     */
    public fun clear() {
        driver.execute(-390603009, """DELETE FROM offlineActivatedTicketDB""", 0)
        notifyQueries(-390603009) { emit ->
            emit("offlineActivatedTicketDB")
        }
    }
}
