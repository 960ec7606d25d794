/*
 * Clears the MobileDorvoRio table through a single shared prepared statement, which Room reuses
 * across calls.
 */
package app.places;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/** Room DAO for the MobileDorvoRio table: only the delete the sign-out purge calls. */
public final class MobileDorvoRioDaoImpl implements MobileDorvoRioDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MobileDorvoRioDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM MobileDorvoRio";
            }
        };
    }

    @Override
    public void deleteAll() {
        // Room rejects this blocking call while a suspending transaction is open.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // The outer finally returns the statement to its shared slot even if the delete throws.
        // The inner finally ends the transaction, which commits only if setTransactionSuccessful
        // was reached.
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * This DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
