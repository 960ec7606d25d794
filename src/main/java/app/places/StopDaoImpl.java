/*
 * Stores stops as StopDB rows and reads one back by id. Writes bind each PlaceSummary field into
 * the row in a fixed column order, flattening the transit modes into a comma-separated list of
 * their ints. Reads rebuild a PlaceSummary from the same columns. Both deletes share one helper
 * that runs a prepared statement inside a transaction.
 */
package app.places;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.transit2.Stop;
import app.transport.mode.TransportMode;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

/**
 * StopDB rows: name holds the stop number (originalFeedId column), subtitle the stop's name, stopCategory the
 * type (by name), routes the transit modes (their int values, comma separated), routeCount the parking places.
 */
public final class StopDaoImpl implements StopDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PlaceSummary> __insertionAdapter;
    private final SharedSQLiteStatement __deleteById;
    private final SharedSQLiteStatement __deleteAll;

    public StopDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<PlaceSummary>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an internalId of 0 as NULL rather than 0. INSERT OR REPLACE
                // overwrites any existing row that clashes on a unique key.
                return "INSERT OR REPLACE INTO `StopDB` (`internalId`,`id`,`originalFeedId`,`name`,`coordinateLat`,`coordinateLng`,`type`,`transitModes`,`parkingPlaces`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaceSummary entity) {
                statement.bindLong(1, entity.internalId);
                statement.bindString(2, entity.id);
                statement.bindString(3, entity.name);
                statement.bindString(4, entity.subtitle);
                statement.bindDouble(5, entity.latitude);
                statement.bindDouble(6, entity.longitude);
                statement.bindString(7, entity.stopCategory.name());
                // Mode values 1 and 3 become "1,3". An empty list gives an empty string, which
                // query reads back as no modes.
                StringBuilder modes = new StringBuilder();
                for (TransportMode mode : entity.routes) {
                    if (modes.length() > 0) modes.append(',');
                    modes.append(mode.getValue());
                }
                statement.bindString(8, modes.toString());
                // routeCount may be null. A null count is stored as NULL and is read back as null.
                if (entity.routeCount == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.routeCount);
                }
            }
        };
        this.__deleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM StopDB WHERE id = ?";
            }
        };
        this.__deleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM StopDB";
            }
        };
    }

    @Override
    public void insertAll(final List<PlaceSummary> stops) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so one failing insert rolls back the
            // entire batch.
            __insertionAdapter.insert(stops);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PlaceSummary getById(final String id) {
        __db.assertNotSuspendingTransaction();
        return query(id);
    }

    @Override
    public Maybe<PlaceSummary> observeById(final String id) {
        // The query runs only when the Maybe is subscribed. If no row matches, the null result
        // completes the Maybe empty.
        return Maybe.fromCallable(() -> query(id));
    }

    @Override
    public void deleteById(final String id) {
        execute(__deleteById, id);
    }

    @Override
    public void deleteAll() {
        execute(__deleteAll, null);
    }

    /**
     * id is bound only when given. deleteAll passes null because its statement takes no parameter.
     */
    private void execute(SharedSQLiteStatement statement, String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (id != null) _stmt.bindString(1, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            statement.release(_stmt);
        }
    }

    private PlaceSummary query(String id) {
        // Acquired from Room's pool with one argument slot, and released in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM StopDB WHERE id = ?", 1);
        _statement.bindString(1, id);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No row with this id gives null.
            if (!_cursor.moveToFirst()) return null;
            List<TransportMode> routes = new ArrayList<>();
            // Splitting "" yields one empty string, which the isEmpty check skips. "2,5" gives two
            // modes, each mapped through TransportMode.from.
            for (String mode : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "transitModes")).split(",")) {
                if (!mode.isEmpty()) routes.add(TransportMode.from(Integer.parseInt(mode)));
            }
            final int parking = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingPlaces");
            // Columns are read by name in the constructor's order: internalId, id, originalFeedId,
            // name, the two coordinates, then type. Type goes through valueOf on its stored
            // constant name, which throws IllegalArgumentException for an unknown name. Then come
            // the parsed modes, and finally parkingPlaces, which stays null when its column is
            // NULL.
            return new PlaceSummary(
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "internalId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "originalFeedId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLat")),
                _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLng")),
                Stop.StopType.valueOf(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type"))),
                routes,
                _cursor.isNull(parking) ? null : _cursor.getInt(parking));
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
