/*
 * Reads and writes FavourizedItemDB rows through Room on behalf of FavourizedItemDao. The
 * constructor builds, once per instance, an insert adapter, an update adapter and three shared
 * delete statements, which the write methods then reuse; each read acquires its own
 * RoomSQLiteQuery. Every write runs in its own transaction on __db. Blocking reads release their
 * query before returning, while the Rx reads keep theirs bound for the life of the returned stream
 * and release it only when that stream's callable is finalized. The type column holds the integer
 * from FavourizedTypeConverter and isFavourized holds 1 or 0.
 */
package app.places;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FavouriteItemDao implements FavourizedItemDao {
    /**
     * The database that every adapter, shared statement and query of this instance runs against,
     * and on which the write methods open their transactions.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<FavourizedItemDB> __insertionAdapterOfFavourizedItemDB;

    public final EntityDeletionOrUpdateAdapter<FavourizedItemDB> __updateAdapterOfFavourizedItemDB;

    /**
     * Each shared statement keeps one compiled statement that acquire() hands out while it is
     * free, creating an extra one while it is taken; every acquire() must be followed by release()
     * so it can be handed out again.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndType;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FavouriteItemDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavourizedItemDB = new EntityInsertionAdapter<FavourizedItemDB>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound internalId of 0 into NULL, so an entity still carrying the
                // default key 0 is inserted without one and SQLite picks it when internalId is the
                // integer primary key; any other key is written as given. OR REPLACE means a row
                // that clashes on a key or unique column is removed and replaced instead of the
                // insert failing.
                return "INSERT OR REPLACE INTO `FavourizedItemDB` (`internalId`,`id`,`displayName`,`type`,`isFavourized`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FavourizedItemDB entity) {
                // Parameter order must match the column list in createQuery: key, id, displayName,
                // type code, flag.
                statement.bindLong(1, entity.internalId);
                statement.bindString(2, entity.id);
                statement.bindString(3, entity.displayName);
                statement.bindLong(4, FavourizedTypeConverter.toValue(entity.type));
                // Stored as 1 for true and 0 for false; the reads turn it back with != 0, and the
                // non-favourite query and the by-type delete test for = 0.
                statement.bindLong(5, entity.isFavourized ? 1 : 0);
            }
        };
        this.__updateAdapterOfFavourizedItemDB = new EntityDeletionOrUpdateAdapter<FavourizedItemDB>(__db) {
            @Override
            public String createQuery() {
                // Matches the row by internalId alone; if no row has that key nothing changes and
                // no error is raised. OR ABORT makes a constraint violation undo this statement
                // and throw, which skips setTransactionSuccessful in update().
                return "UPDATE OR ABORT `FavourizedItemDB` SET `internalId` = ?,`id` = ?,`displayName` = ?,`type` = ?,`isFavourized` = ? WHERE `internalId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FavourizedItemDB entity) {
                statement.bindLong(1, entity.internalId);
                statement.bindString(2, entity.id);
                statement.bindString(3, entity.displayName);
                statement.bindLong(4, FavourizedTypeConverter.toValue(entity.type));
                statement.bindLong(5, entity.isFavourized ? 1 : 0);
                // The sixth parameter is the WHERE key, while the first writes internalId back, so
                // it stays the same. Example: an entity with internalId 7 rewrites only the row
                // whose internalId is 7.
                statement.bindLong(6, entity.internalId);
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only non-favourized rows of this type are removed; rows of other types that
                // share an id are left as they are.
                // Example: of A (type X, not favourized) and A (type Y, favourized), only the
                // first is deleted by deleteByType(X).
                final String _query = "DELETE FROM FavourizedItemDB WHERE type = ? AND isFavourized = 0";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByIdAndType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike the by-type delete, this one ignores isFavourized and removes every row
                // with the given id and type, favourite or not.
                final String _query = "DELETE FROM FavourizedItemDB WHERE id = ? AND type = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table goes, whatever its type or flag.
                final String _query = "DELETE FROM FavourizedItemDB";
                return _query;
            }
        };
    }

    @Override
    public void insert(final FavourizedItemDB favourizedItemDB) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // runs before beginTransaction so misuse fails before any work is done.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavourizedItemDB.insert(favourizedItemDB);
            // Marks the transaction to commit; if insert throws, this line is skipped and
            // endTransaction in finally rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<FavourizedItemDB>> observeByType(final FavourizedType type) {
        final String _sql = "SELECT * FROM FavourizedItemDB WHERE type = ?";
        // Acquires a query with one argument slot; slots are numbered from 1, so the type code
        // goes into slot 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, FavourizedTypeConverter.toValue(type));
        // Room runs the callable on subscription and again whenever a write invalidates
        // FavourizedItemDB, emitting a fresh list each time; false means the query is not wrapped
        // in a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"FavourizedItemDB"}, new Callable<List<FavourizedItemDB>>() {
            @Override
            public List<FavourizedItemDB> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, so the column order of
                    // SELECT * does not matter; a missing column throws.
                    final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfIsFavourized = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourized");
                    // No rows give an empty list, never null; getCount only sizes the list.
                    final List<FavourizedItemDB> _result = new ArrayList<FavourizedItemDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FavourizedItemDB _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpDisplayName;
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        final FavourizedType _tmpType;
                        _tmpType = FavourizedTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                        final boolean _tmpIsFavourized;
                        _tmpIsFavourized = _cursor.getInt(_cursorIndexOfIsFavourized) != 0;
                        // The constructor takes no key, so internalId is copied in afterwards from
                        // the row.
                        _item = new FavourizedItemDB(_tmpId, _tmpDisplayName, _tmpType, _tmpIsFavourized);
                        final long _tmpInternalId;
                        _tmpInternalId = _cursor.getLong(_cursorIndexOfInternalId);
                        _item.internalId = _tmpInternalId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The same bound query is run again for every emission, so it cannot be released
            // inside call(); it goes back to Room only when this callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<FavourizedItemDB> getNonFavouriteByType(final FavourizedType type) {
        // Only rows of the type whose flag is 0 are returned; favourized rows of that type are
        // left out.
        final String _sql = "SELECT * FROM FavourizedItemDB WHERE type = ? AND isFavourized = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, FavourizedTypeConverter.toValue(type));
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread and returns the list directly, unlike observeByType.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsFavourized = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourized");
            final List<FavourizedItemDB> _result = new ArrayList<FavourizedItemDB>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FavourizedItemDB _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final FavourizedType _tmpType;
                _tmpType = FavourizedTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                final boolean _tmpIsFavourized;
                _tmpIsFavourized = _cursor.getInt(_cursorIndexOfIsFavourized) != 0;
                _item = new FavourizedItemDB(_tmpId, _tmpDisplayName, _tmpType, _tmpIsFavourized);
                final long _tmpInternalId;
                _tmpInternalId = _cursor.getLong(_cursorIndexOfInternalId);
                _item.internalId = _tmpInternalId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released here because this query is used just once; the cursor read from it is
            // closed first.
            _statement.release();
        }
    }

    @Override
    public Maybe<FavourizedItemDB> observeByIdAndType(final String id, final FavourizedType type) {
        final String _sql = "SELECT * FROM FavourizedItemDB WHERE id = ? AND type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, FavourizedTypeConverter.toValue(type));
        // Maybe.fromCallable runs the query once per subscription with no change tracking, so
        // later writes are not seen until a new subscription. A null from call() makes the Maybe
        // complete without a value.
        return Maybe.fromCallable(new Callable<FavourizedItemDB>() {
            @Override
            public FavourizedItemDB call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfIsFavourized = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourized");
                    final FavourizedItemDB _result;
                    // Only the first row is read; if several rows share the id and type, which one
                    // comes first is not fixed by the query.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpDisplayName;
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        final FavourizedType _tmpType;
                        _tmpType = FavourizedTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                        final boolean _tmpIsFavourized;
                        _tmpIsFavourized = _cursor.getInt(_cursorIndexOfIsFavourized) != 0;
                        _result = new FavourizedItemDB(_tmpId, _tmpDisplayName, _tmpType, _tmpIsFavourized);
                        final long _tmpInternalId;
                        _tmpInternalId = _cursor.getLong(_cursorIndexOfInternalId);
                        _result.internalId = _tmpInternalId;
                    } else {
                        // No match yields null, which the Maybe turns into completion without a
                        // value rather than an error.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public FavourizedItemDB getByIdAndType(final String id, final FavourizedType type) {
        final String _sql = "SELECT * FROM FavourizedItemDB WHERE id = ? AND type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, FavourizedTypeConverter.toValue(type));
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsFavourized = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourized");
            final FavourizedItemDB _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final FavourizedType _tmpType;
                _tmpType = FavourizedTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                final boolean _tmpIsFavourized;
                _tmpIsFavourized = _cursor.getInt(_cursorIndexOfIsFavourized) != 0;
                _result = new FavourizedItemDB(_tmpId, _tmpDisplayName, _tmpType, _tmpIsFavourized);
                final long _tmpInternalId;
                _tmpInternalId = _cursor.getLong(_cursorIndexOfInternalId);
                _result.internalId = _tmpInternalId;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByType(final FavourizedType type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction opens; the outer finally releases the statement
        // whether or not the delete succeeds.
        _stmt.bindLong(_argIndex, FavourizedTypeConverter.toValue(type));
        try {
            __db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of deleted rows, which is not used, so
                // deleting nothing is not an error.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
    public void deleteByIdAndType(final String id, final FavourizedType type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAndType.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        _argIndex = 2;
        // Slots are bound in the order the SQL uses them: id in 1, type code in 2.
        _stmt.bindLong(_argIndex, FavourizedTypeConverter.toValue(type));
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByIdAndType.release(_stmt);
        }
    }

    @Override
    public void update(final FavourizedItemDB favourizedItemDB) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle() binds the entity into the UPDATE and runs it; an entity whose internalId
            // matches no row leaves the table unchanged.
            __updateAdapterOfFavourizedItemDB.handle(favourizedItemDB);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // There are no arguments to bind, so the statement runs as acquired.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
     * Always an empty list of classes.
     */
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }
}
