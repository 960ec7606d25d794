/*
 * Room data access object for the PlaceDB table that maps PlaceDb rows by hand. The constructor
 * builds an insert adapter, an update adapter and four shared delete statements against one
 * RoomDatabase. Each write method runs inside its own transaction. Each blocking read binds a
 * pooled RoomSQLiteQuery, reads the cursor column by column, and releases both the cursor and the
 * query in finally. PlaceType is stored as an integer through TypeConverter in both directions.
 * observeByType and observeByIdAndType wrap the same queries in RxJava types, so their query runs
 * on subscription rather than when the method is called.
 */
package app.places;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlaceDaoImpl implements PlaceDao {
  /**
   * Database that every adapter and statement below is created against; it also opens the
   * transactions and runs the queries.
   */
  public final RoomDatabase __db;

  /**
   * Binds a PlaceDb into the INSERT statement; insert() wraps it in a transaction.
   */
  public final EntityInsertionAdapter<PlaceDb> __insertionAdapterOfPlaceDb;

  /**
   * Binds a PlaceDb into an UPDATE keyed by internalId; used by update().
   */
  public final EntityDeletionOrUpdateAdapter<PlaceDb> __updateAdapterOfPlaceDb;

  /**
   * Each delete statement is compiled once and reused through acquire and release, with its
   * arguments bound fresh on each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndType;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  public PlaceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaceDb = new EntityInsertionAdapter<PlaceDb>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an internalId of 0, the value of a place not yet saved, into NULL, so
        // the key is left to the database instead of being written as 0. OR IGNORE skips a row
        // that breaks a constraint without raising an error, so a duplicate insert leaves the
        // stored row unchanged.
        return "INSERT OR IGNORE INTO `PlaceDB` (`internalId`,`id`,`type`,`name`,`coordinateLat`,`coordinateLng`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PlaceDb value) {
        // Bind indexes 1 to 6 must follow the column order of the INSERT text above, and
        // reordering either one alone stores values in the wrong columns.
        statement.bindLong(1, value.internalId);
        statement.bindString(2, value.placeId);
        // The enum is stored as its integer value; for example, HOME is written as 3.
        statement.bindLong(3, TypeConverter.toValue(value.type));
        statement.bindString(4, value.name);
        statement.bindDouble(5, value.coordinateLat);
        statement.bindDouble(6, value.coordinateLng);
      }
    };
    this.__updateAdapterOfPlaceDb = new EntityDeletionOrUpdateAdapter<PlaceDb>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful in
        // update() and rolls the change back.
        return "UPDATE OR ABORT `PlaceDB` SET `internalId` = ?,`id` = ?,`type` = ?,`name` = ?,`coordinateLat` = ?,`coordinateLng` = ? WHERE `internalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PlaceDb value) {
        statement.bindLong(1, value.internalId);
        statement.bindString(2, value.placeId);
        statement.bindLong(3, TypeConverter.toValue(value.type));
        statement.bindString(4, value.name);
        statement.bindDouble(5, value.coordinateLat);
        statement.bindDouble(6, value.coordinateLng);
        // internalId is bound twice: once as the new value at index 1 and once in the WHERE clause
        // at index 7. If no row has that key, nothing is changed.
        statement.bindLong(7, value.internalId);
      }
    };
    this.__preparedStmtOfDeleteByIdAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM PlaceDB WHERE id = ? AND type = ?");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM PlaceDB WHERE internalId = ?");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM PlaceDB");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM PlaceDB WHERE type = ?");
        return _stringBuilder.toString();
      }
    };
  }

  @Override
  public void insert(final PlaceDb place) {
    // Room check that this blocking call is not made inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfPlaceDb.insert(place);
      // Marks the transaction for commit only after the insert returned without throwing;
      // otherwise endTransaction rolls it back.
      this.__db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, whether it commits or rolls back.
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final PlaceDb place) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle() binds the place and executes the UPDATE; matching is by internalId only.
      this.__updateAdapterOfPlaceDb.handle(place);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteByIdAndType(final String id, final PlaceType type) {
    this.__db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so it must be returned in the outer finally
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByIdAndType.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, id);
    _argIndex = 2;
    // The type is matched by its integer value; for example, WORK matches rows whose type is 4.
    _stmt.bindLong(_argIndex, TypeConverter.toValue(type));
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      // Release runs outside the transaction block so the statement is returned after commit or
      // rollback.
      this.__preparedStmtOfDeleteByIdAndType.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long internalId) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Deletes at most the one row whose generated key equals internalId; a key that is not present
    // deletes nothing.
    _stmt.bindLong(_argIndex, internalId);
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    try {
      this.__db.beginTransaction();
      try {
        // Removes every place of every type in one statement.
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PlaceDb getByIdAndType(final String id, final PlaceType type) {
    final String _sql = "SELECT * FROM PlaceDB WHERE id = ? AND type = ?";
    // Takes a pooled query object sized for two arguments; it must be released after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, TypeConverter.toValue(type));
    this.__db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is rather than a copy, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement,false, null);
    try {
      // Column positions are looked up by name because the query uses SELECT *;
      // getColumnIndexOrThrow throws if a column is absent.
      final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoordinateLat = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLat");
      final int _cursorIndexOfCoordinateLng = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLng");
      final PlaceDb _result;
      // Only the first matching row is read; any further rows with the same id and type are
      // ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final PlaceType _tmpType;
        // A stored integer with no matching constant becomes PlaceType.UNKNOWN rather than
        // failing.
        _tmpType = TypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final double _tmpCoordinateLat;
        _tmpCoordinateLat = _cursor.getDouble(_cursorIndexOfCoordinateLat);
        final double _tmpCoordinateLng;
        _tmpCoordinateLng = _cursor.getDouble(_cursorIndexOfCoordinateLng);
        _result = new PlaceDb(_tmpId,_tmpType,_tmpName,_tmpCoordinateLat,_tmpCoordinateLng);
        // internalId is set after construction because the PlaceDb constructor takes no key.
        _result.internalId = _cursor.getLong(_cursorIndexOfInternalId);
      } else {
        // No matching row yields null, which callers must handle.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query object goes back to the pool.
      _statement.release();
    }
  }

  @Override
  public List<PlaceDb> getByType(final PlaceType type) {
    final String _sql = "SELECT * FROM PlaceDB WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, TypeConverter.toValue(type));
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement,false, null);
    try {
      final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoordinateLat = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLat");
      final int _cursorIndexOfCoordinateLng = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLng");
      // The list is presized to the row count; no matches give an empty list, never null.
      final List<PlaceDb> _result = new ArrayList<PlaceDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaceDb _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final PlaceType _tmpType;
        _tmpType = TypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final double _tmpCoordinateLat;
        _tmpCoordinateLat = _cursor.getDouble(_cursorIndexOfCoordinateLat);
        final double _tmpCoordinateLng;
        _tmpCoordinateLng = _cursor.getDouble(_cursorIndexOfCoordinateLng);
        _item = new PlaceDb(_tmpId,_tmpType,_tmpName,_tmpCoordinateLat,_tmpCoordinateLng);
        _item.internalId = _cursor.getLong(_cursorIndexOfInternalId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public io.reactivex.Flowable<List<PlaceDb>> observeByType(final PlaceType type) {
    final String _sql = "SELECT * FROM PlaceDB WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, TypeConverter.toValue(type));
    // RxRoom emits the list on subscription and again each time Room reports a change to the
    // PlaceDB table. false means the callable is not wrapped in a transaction.
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"PlaceDB"}, new Callable<List<PlaceDb>>() {
      @Override
      public List<PlaceDb> call() throws Exception {
        // The same bound query is reused for every emission, so it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoordinateLat = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLat");
          final int _cursorIndexOfCoordinateLng = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLng");
          final List<PlaceDb> _result = new ArrayList<PlaceDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlaceDb _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final PlaceType _tmpType;
            _tmpType = TypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final double _tmpCoordinateLat;
            _tmpCoordinateLat = _cursor.getDouble(_cursorIndexOfCoordinateLat);
            final double _tmpCoordinateLng;
            _tmpCoordinateLng = _cursor.getDouble(_cursorIndexOfCoordinateLng);
            _item = new PlaceDb(_tmpId,_tmpType,_tmpName,_tmpCoordinateLat,_tmpCoordinateLng);
            _item.internalId = _cursor.getLong(_cursorIndexOfInternalId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when the callable object is finalized, because each
        // emission of the Flowable needs it.
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Maybe<PlaceDb> observeByIdAndType(final String id, final PlaceType type) {
    final String _sql = "SELECT * FROM PlaceDB WHERE id = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, TypeConverter.toValue(type));
    // Maybe.fromCallable runs the query once for each subscription.
    return io.reactivex.Maybe.fromCallable(new Callable<PlaceDb>() {
      @Override
      public PlaceDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoordinateLat = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLat");
          final int _cursorIndexOfCoordinateLng = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateLng");
          final PlaceDb _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final PlaceType _tmpType;
            _tmpType = TypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final double _tmpCoordinateLat;
            _tmpCoordinateLat = _cursor.getDouble(_cursorIndexOfCoordinateLat);
            final double _tmpCoordinateLng;
            _tmpCoordinateLng = _cursor.getDouble(_cursorIndexOfCoordinateLng);
            _result = new PlaceDb(_tmpId,_tmpType,_tmpName,_tmpCoordinateLat,_tmpCoordinateLng);
            _result.internalId = _cursor.getLong(_cursorIndexOfInternalId);
          } else {
            // A null return makes the Maybe complete empty instead of emitting an item.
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
  public Integer countByType(final PlaceType type) {
    // COUNT always returns one row, so when no place has this type the result is 0. COUNT(id)
    // counts only rows whose id is not NULL.
    final String _sql = "SELECT COUNT(id) from PlaceDB WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, TypeConverter.toValue(type));
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement,false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // The null checks cover a missing row or a NULL first column; with COUNT the normal result
        // is an integer such as 0 or 2.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converter classes are declared here; PlaceType mapping is done by direct calls to
   * TypeConverter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
