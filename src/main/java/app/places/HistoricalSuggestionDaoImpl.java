/*
 * Reads and writes HistoricalSuggestionDB rows through Room, implementing HistoricalSuggestionDao.
 * The constructor prepares one insert adapter, one update adapter and three shared delete
 * statements that the writes reuse, and each read acquires its own query. Each write opens and
 * commits its own transaction on __db. lastUsed is stored as the long produced by PoiApi.toValue
 * and read back with PoiApi.fromValue, so the oldest row is the one with the smallest stored
 * number; type is the integer code from SuggestionTypeConverter. getOldestByType and
 * getOldestOther pick a least recently used row, and deleteByType removes the rows of one such id.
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
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoricalSuggestionDaoImpl implements HistoricalSuggestionDao {
    /**
     * Shared by every adapter, statement and query built here; the write methods open their
     * transactions on it.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<HistoricalSuggestionDB> __insertionAdapterOfHistoricalSuggestionDB;

    public final EntityDeletionOrUpdateAdapter<HistoricalSuggestionDB> __updateAdapterOfHistoricalSuggestionDB;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndType;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HistoricalSuggestionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoricalSuggestionDB = new EntityInsertionAdapter<HistoricalSuggestionDB>(__db) {
            @Override
            public String createQuery() {
                // An internalId of 0 is sent as NULL via nullif, so a not-yet-stored entity gets
                // its key from SQLite when internalId is the integer primary key; OR REPLACE swaps
                // out an existing row that conflicts on a key or unique column instead of failing.
                return "INSERT OR REPLACE INTO `HistoricalSuggestionDB` (`internalId`,`id`,`type`,`lastUsed`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HistoricalSuggestionDB entity) {
                statement.bindLong(1, entity.internalId);
                statement.bindString(2, entity.id);
                statement.bindLong(3, SuggestionTypeConverter.toValue(entity.type));
                // The Date is written through PoiApi.toValue as a long; every ORDER BY lastUsed in
                // this class compares these longs.
                statement.bindLong(4, PoiApi.toValue(entity.lastUsed));
            }
        };
        this.__updateAdapterOfHistoricalSuggestionDB = new EntityDeletionOrUpdateAdapter<HistoricalSuggestionDB>(__db) {
            @Override
            public String createQuery() {
                // Finds the row by internalId only; an unmatched key updates nothing, and a
                // constraint violation aborts the statement and throws.
                return "UPDATE OR ABORT `HistoricalSuggestionDB` SET `internalId` = ?,`id` = ?,`type` = ?,`lastUsed` = ? WHERE `internalId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HistoricalSuggestionDB entity) {
                statement.bindLong(1, entity.internalId);
                statement.bindString(2, entity.id);
                statement.bindLong(3, SuggestionTypeConverter.toValue(entity.type));
                statement.bindLong(4, PoiApi.toValue(entity.lastUsed));
                // The fifth slot is the WHERE key; slot 1 writes the same internalId back.
                // Example: internalId 12 updates only the row whose key is 12.
                statement.bindLong(5, entity.internalId);
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes only the rows of this type whose id equals the id of its single least
                // recently used row; rows of other types that share that id are left as they are.
                // When the type has no rows, nothing is deleted. Ties on lastUsed pick an undefined
                // row.
                final String _query = "DELETE FROM HistoricalSuggestionDB WHERE type = ?1 AND id IN (SELECT id FROM HistoricalSuggestionDB WHERE type = ?1 ORDER BY lastUsed ASC LIMIT 1)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByIdAndType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row with the given id and type, whatever its lastUsed.
                final String _query = "DELETE FROM HistoricalSuggestionDB WHERE id = ? AND type = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears all rows of every type.
                final String _query = "DELETE FROM HistoricalSuggestionDB";
                return _query;
            }
        };
    }

    @Override
    public void insert(final HistoricalSuggestionDB historicalSuggestionDB) {
        // Room's guard that this blocking write is not running inside a suspending transaction,
        // checked before any work begins.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistoricalSuggestionDB.insert(historicalSuggestionDB);
            // Reached only if insert did not throw; otherwise endTransaction rolls the insert
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<HistoricalSuggestionDB>> observeByType(final SuggestionType type) {
        final String _sql = "SELECT * FROM HistoricalSuggestionDB WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, SuggestionTypeConverter.toValue(type));
        // Emits once on subscription and again each time a write invalidates
        // HistoricalSuggestionDB; with no ORDER BY, list order is whatever SQLite returns.
        return RxRoom.createFlowable(__db, false, new String[]{"HistoricalSuggestionDB"}, new Callable<List<HistoricalSuggestionDB>>() {
            @Override
            public List<HistoricalSuggestionDB> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are looked up by column name once per run; a missing column throws.
                    final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
                    final List<HistoricalSuggestionDB> _result = new ArrayList<HistoricalSuggestionDB>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HistoricalSuggestionDB _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final SuggestionType _tmpType;
                        _tmpType = SuggestionTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                        final Date _tmpLastUsed;
                        // The stored long becomes a Date again through PoiApi.fromValue, the
                        // reverse of the write path.
                        _tmpLastUsed = PoiApi.fromValue(_cursor.getLong(_cursorIndexOfLastUsed));
                        // internalId is not a constructor argument, so it is set separately below.
                        _item = new HistoricalSuggestionDB(_tmpId, _tmpType, _tmpLastUsed);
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

            // The query is rerun for each emission, so it stays bound and goes back to Room only
            // when this callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public HistoricalSuggestionDB getOldestByType(final SuggestionType type) {
        // Ascending lastUsed with LIMIT 1 gives the row with the smallest stored time. Example:
        // rows with lastUsed 30, 10 and 20 return the one with 10; equal times leave the choice to
        // SQLite.
        final String _sql = "SELECT * FROM HistoricalSuggestionDB WHERE type = ? ORDER BY lastUsed ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, SuggestionTypeConverter.toValue(type));
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
            final HistoricalSuggestionDB _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final SuggestionType _tmpType;
                _tmpType = SuggestionTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                final Date _tmpLastUsed;
                _tmpLastUsed = PoiApi.fromValue(_cursor.getLong(_cursorIndexOfLastUsed));
                _result = new HistoricalSuggestionDB(_tmpId, _tmpType, _tmpLastUsed);
                final long _tmpInternalId;
                _tmpInternalId = _cursor.getLong(_cursorIndexOfInternalId);
                _result.internalId = _tmpInternalId;
            } else {
                // A type with no rows returns null rather than throwing.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HistoricalSuggestionDB getOldestOther(final String ignoreId, final SuggestionType type) {
        // Same ordering as getOldestByType but skips rows whose id equals ignoreId; a NULL id also
        // fails id != ? and is skipped. Example: A at 10, B at 5 and C at 20 with ignoreId B
        // return A.
        final String _sql = "SELECT * FROM HistoricalSuggestionDB WHERE type = ? AND id !=? ORDER BY lastUsed ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, SuggestionTypeConverter.toValue(type));
        _argIndex = 2;
        // Slot order follows the SQL: type code in 1, ignoreId in 2.
        _statement.bindString(_argIndex, ignoreId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
            final HistoricalSuggestionDB _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final SuggestionType _tmpType;
                _tmpType = SuggestionTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                final Date _tmpLastUsed;
                _tmpLastUsed = PoiApi.fromValue(_cursor.getLong(_cursorIndexOfLastUsed));
                _result = new HistoricalSuggestionDB(_tmpId, _tmpType, _tmpLastUsed);
                final long _tmpInternalId;
                _tmpInternalId = _cursor.getLong(_cursorIndexOfInternalId);
                _result.internalId = _tmpInternalId;
            } else {
                // null when the type has no rows or all of its rows carry ignoreId.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Maybe<HistoricalSuggestionDB> observeByIdAndType(final String id,
            final SuggestionType type) {
        final String _sql = "SELECT * FROM HistoricalSuggestionDB WHERE id = ? AND type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, SuggestionTypeConverter.toValue(type));
        // Runs the lookup once per subscription without watching the table; a null from call()
        // completes the Maybe without a value.
        return Maybe.fromCallable(new Callable<HistoricalSuggestionDB>() {
            @Override
            public HistoricalSuggestionDB call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
                    final HistoricalSuggestionDB _result;
                    // Only the first matching row is mapped; with duplicate id and type pairs,
                    // which one is not fixed.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final SuggestionType _tmpType;
                        _tmpType = SuggestionTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                        final Date _tmpLastUsed;
                        _tmpLastUsed = PoiApi.fromValue(_cursor.getLong(_cursorIndexOfLastUsed));
                        _result = new HistoricalSuggestionDB(_tmpId, _tmpType, _tmpLastUsed);
                        final long _tmpInternalId;
                        _tmpInternalId = _cursor.getLong(_cursorIndexOfInternalId);
                        _result.internalId = _tmpInternalId;
                    } else {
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
    public HistoricalSuggestionDB getByIdAndType(final String id, final SuggestionType type) {
        final String _sql = "SELECT * FROM HistoricalSuggestionDB WHERE id = ? AND type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, SuggestionTypeConverter.toValue(type));
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
            final HistoricalSuggestionDB _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final SuggestionType _tmpType;
                _tmpType = SuggestionTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
                final Date _tmpLastUsed;
                _tmpLastUsed = PoiApi.fromValue(_cursor.getLong(_cursorIndexOfLastUsed));
                _result = new HistoricalSuggestionDB(_tmpId, _tmpType, _tmpLastUsed);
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
    public Integer countByType(final SuggestionType type) {
        // COUNT(id) counts only rows whose id is not NULL, and an aggregate with no GROUP BY
        // returns one row even when nothing matches, giving 0.
        final String _sql = "SELECT COUNT(id) from HistoricalSuggestionDB WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, SuggestionTypeConverter.toValue(type));
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmp_1;
                // Column 0 is the single COUNT column, read by position.
                if (_cursor.isNull(0)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(0);
                }
                _result = _tmp_1;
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
    public void update(final HistoricalSuggestionDB historicalSuggestionDB) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle() binds the entity into the UPDATE and executes it inside this transaction.
            __updateAdapterOfHistoricalSuggestionDB.handle(historicalSuggestionDB);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByType(final SuggestionType type) {
        __db.assertNotSuspendingTransaction();
        // ?1 appears twice in the SQL but is one numbered parameter, so binding slot 1 once fills
        // both places.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, SuggestionTypeConverter.toValue(type));
        try {
            __db.beginTransaction();
            try {
                // The deleted row count is ignored; a type with no rows deletes nothing without
                // error.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Released in finally so the shared statement can be handed out again even if the
            // delete throws.
            __preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
    public void deleteByIdAndType(final String id, final SuggestionType type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAndType.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        _argIndex = 2;
        // id goes in slot 1 and the type code in slot 2, the order used in the SQL.
        _stmt.bindLong(_argIndex, SuggestionTypeConverter.toValue(type));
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
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // There are no parameters, so the acquired statement runs directly.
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
     * Returns an empty, fixed list.
     */
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }
}
