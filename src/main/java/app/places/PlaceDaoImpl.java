package app.places;

import android.database.Cursor;

import S2.i_2;
import S2.j_2;
import S2.r_2;
import S2.u_2;
import S2.x_2;
import U2.a_2;
import U2.b_2;
import Y2.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes PlaceDB rows. Place types are stored as PlaceType ints through TypeConverter,
 * so HOME is bound as 3 and WORK as 4 wherever a query filters on type.
 */
public final class PlaceDaoImpl implements PlaceDao {
  public final r_2 __db;

  public final j_2<PlaceDb> __insertionAdapterOfPlaceDb;

  public final i_2<PlaceDb> __updateAdapterOfPlaceDb;

  public final x_2 __preparedStmtOfDeleteByIdAndType;

  public final x_2 __preparedStmtOfDeleteById;

  public final x_2 __preparedStmtOfDeleteAll;

  public final x_2 __preparedStmtOfDeleteByType;

  public PlaceDaoImpl(final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaceDb = new j_2<PlaceDb>(__db) {
      @Override
      public String e() {
        // INSERT OR IGNORE skips a row that breaks a uniqueness constraint and keeps the existing
        // row, unlike the OR REPLACE inserts for routes. nullif sends NULL instead of 0 when
        // internalId is still at its Java default of 0.
        return "INSERT OR IGNORE INTO `PlaceDB` (`internalId`,`id`,`type`,`name`,`coordinateLat`,`coordinateLng`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void i(final k_2 statement,
          final PlaceDb value) {
        // Positions start at 1 and follow the column list above; position 3 takes the type as its
        // int value.
        statement.P1(1, value.internalId);
        statement.j(2, value.placeId);
        statement.P1(3, TypeConverter.toValue(value.type));
        statement.j(4, value.name);
        statement.Y(5, value.coordinateLat);
        statement.Y(6, value.coordinateLng);
      }
    };
    this.__updateAdapterOfPlaceDb = new i_2<PlaceDb>(__db) {
      @Override
      public String e() {
        // UPDATE OR ABORT stops this statement and undoes its changes on a constraint conflict.
        // The same internalId goes into the SET list and the WHERE clause, so the key is written
        // back unchanged.
        return "UPDATE OR ABORT `PlaceDB` SET `internalId` = ?,`id` = ?,`type` = ?,`name` = ?,`coordinateLat` = ?,`coordinateLng` = ? WHERE `internalId` = ?";
      }

      @Override
      public void i(final k_2 statement,
          final PlaceDb value) {
        statement.P1(1, value.internalId);
        statement.j(2, value.placeId);
        statement.P1(3, TypeConverter.toValue(value.type));
        statement.j(4, value.name);
        statement.Y(5, value.coordinateLat);
        statement.Y(6, value.coordinateLng);
        // Position 7 is the WHERE placeholder, so it has to stay last if columns are added to SET.
        statement.P1(7, value.internalId);
      }
    };
    this.__preparedStmtOfDeleteByIdAndType = new x_2(__db) {
      @Override
      public String e() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Matches the external id together with type, so the same id stored under another type is
        // left alone.
        _stringBuilder.append("DELETE FROM PlaceDB WHERE id = ? AND type = ?");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteById = new x_2(__db) {
      @Override
      public String e() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Unlike deleteByIdAndType, this matches the generated internalId, not the external id.
        _stringBuilder.append("DELETE FROM PlaceDB WHERE internalId = ?");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteAll = new x_2(__db) {
      @Override
      public String e() {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM PlaceDB");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteByType = new x_2(__db) {
      @Override
      public String e() {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM PlaceDB WHERE type = ?");
        return _stringBuilder.toString();
      }
    };
  }

  @Override
  public void insert(final PlaceDb place) {
    this.__db.d();
    this.__db.e();
    try {
      this.__insertionAdapterOfPlaceDb.k(place);
      this.__db.D();
    } finally {
      // In finally so it runs even when k(place) or D() throws.
      this.__db.i();
    }
  }

  @Override
  public void update(final PlaceDb place) {
    this.__db.d();
    this.__db.e();
    try {
      this.__updateAdapterOfPlaceDb.j(place);
      this.__db.D();
    } finally {
      // In finally so it runs even when j(place) or D() throws.
      this.__db.i();
    }
  }

  @Override
  public void deleteByIdAndType(final String id, final PlaceType type) {
    this.__db.d();
    final k_2 _stmt = this.__preparedStmtOfDeleteByIdAndType.b();
    int _argIndex = 1;
    _stmt.j(_argIndex, id);
    _argIndex = 2;
    _stmt.P1(_argIndex, TypeConverter.toValue(type));
    try {
      this.__db.e();
      try {
        _stmt.S();
        this.__db.D();
      } finally {
        this.__db.i();
      }
    } finally {
      // The outer finally hands the statement to h() even when the inner block throws.
      this.__preparedStmtOfDeleteByIdAndType.h(_stmt);
    }
  }

  @Override
  public void deleteById(final long internalId) {
    this.__db.d();
    final k_2 _stmt = this.__preparedStmtOfDeleteById.b();
    int _argIndex = 1;
    _stmt.P1(_argIndex, internalId);
    try {
      this.__db.e();
      try {
        _stmt.S();
        this.__db.D();
      } finally {
        this.__db.i();
      }
    } finally {
      this.__preparedStmtOfDeleteById.h(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // The statement has no WHERE clause, so it removes every PlaceDB row of every type.
    this.__db.d();
    final k_2 _stmt = this.__preparedStmtOfDeleteAll.b();
    try {
      this.__db.e();
      try {
        _stmt.S();
        this.__db.D();
      } finally {
        this.__db.i();
      }
    } finally {
      this.__preparedStmtOfDeleteAll.h(_stmt);
    }
  }

  @Override
  public PlaceDb getByIdAndType(final String id, final PlaceType type) {
    // Returns null when no row matches. If several rows match, only the first one the cursor
    // yields is used.
    final String _sql = "SELECT * FROM PlaceDB WHERE id = ? AND type = ?";
    final u_2 _statement = u_2.g(_sql, 2);
    int _argIndex = 1;
    _statement.j(_argIndex, id);
    _argIndex = 2;
    _statement.P1(_argIndex, TypeConverter.toValue(type));
    this.__db.d();
    final Cursor _cursor = b_2.b(__db, _statement,false, null);
    try {
      final int _cursorIndexOfInternalId = a_2.d(_cursor, "internalId");
      final int _cursorIndexOfId = a_2.d(_cursor, "id");
      final int _cursorIndexOfType = a_2.d(_cursor, "type");
      final int _cursorIndexOfName = a_2.d(_cursor, "name");
      final int _cursorIndexOfCoordinateLat = a_2.d(_cursor, "coordinateLat");
      final int _cursorIndexOfCoordinateLng = a_2.d(_cursor, "coordinateLng");
      final PlaceDb _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final PlaceType _tmpType;
        // A stored int with no PlaceType constant comes back as UNKNOWN, not null or an exception.
        _tmpType = TypeConverter.fromValue(_cursor.getInt(_cursorIndexOfType));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final double _tmpCoordinateLat;
        _tmpCoordinateLat = _cursor.getDouble(_cursorIndexOfCoordinateLat);
        final double _tmpCoordinateLng;
        _tmpCoordinateLng = _cursor.getDouble(_cursorIndexOfCoordinateLng);
        _result = new PlaceDb(_tmpId,_tmpType,_tmpName,_tmpCoordinateLat,_tmpCoordinateLng);
        // internalId is not a constructor argument, so it is set after the object is built.
        _result.internalId = _cursor.getLong(_cursorIndexOfInternalId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both run on a normal return and on an exception. The cursor is closed before p() is called
      // on the statement.
      _cursor.close();
      _statement.p();
    }
  }

  @Override
  public List<PlaceDb> getByType(final PlaceType type) {
    final String _sql = "SELECT * FROM PlaceDB WHERE type = ?";
    final u_2 _statement = u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.P1(_argIndex, TypeConverter.toValue(type));
    this.__db.d();
    final Cursor _cursor = b_2.b(__db, _statement,false, null);
    try {
      final int _cursorIndexOfInternalId = a_2.d(_cursor, "internalId");
      final int _cursorIndexOfId = a_2.d(_cursor, "id");
      final int _cursorIndexOfType = a_2.d(_cursor, "type");
      final int _cursorIndexOfName = a_2.d(_cursor, "name");
      final int _cursorIndexOfCoordinateLat = a_2.d(_cursor, "coordinateLat");
      final int _cursorIndexOfCoordinateLng = a_2.d(_cursor, "coordinateLng");
      // Sized from the row count. With no rows the method returns an empty list, never null.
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
      _statement.p();
    }
  }

  @Override
  public io.reactivex.h_2<List<PlaceDb>> observeByType(final PlaceType type) {
    final String _sql = "SELECT * FROM PlaceDB WHERE type = ?";
    // The query is prepared and bound once, when observeByType is called, and every call() of the
    // Callable reuses this _statement.
    final u_2 _statement = u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.P1(_argIndex, TypeConverter.toValue(type));
    return androidx.room.f_2.a(__db, false, new String[] {"PlaceDB"}, new Callable<List<PlaceDb>>() {
      @Override
      public List<PlaceDb> call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfInternalId = a_2.d(_cursor, "internalId");
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfType = a_2.d(_cursor, "type");
          final int _cursorIndexOfName = a_2.d(_cursor, "name");
          final int _cursorIndexOfCoordinateLat = a_2.d(_cursor, "coordinateLat");
          final int _cursorIndexOfCoordinateLng = a_2.d(_cursor, "coordinateLng");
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
        // _statement is shared by all call()s, so it is released here when the Callable is
        // garbage-collected, not in call()'s finally.
        _statement.p();
      }
    });
  }

  @Override
  public io.reactivex.l_2<PlaceDb> observeByIdAndType(final String id, final PlaceType type) {
    final String _sql = "SELECT * FROM PlaceDB WHERE id = ? AND type = ?";
    final u_2 _statement = u_2.g(_sql, 2);
    int _argIndex = 1;
    _statement.j(_argIndex, id);
    _argIndex = 2;
    _statement.P1(_argIndex, TypeConverter.toValue(type));
    return io.reactivex.l_2.p(new Callable<PlaceDb>() {
      @Override
      public PlaceDb call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfInternalId = a_2.d(_cursor, "internalId");
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfType = a_2.d(_cursor, "type");
          final int _cursorIndexOfName = a_2.d(_cursor, "name");
          final int _cursorIndexOfCoordinateLat = a_2.d(_cursor, "coordinateLat");
          final int _cursorIndexOfCoordinateLng = a_2.d(_cursor, "coordinateLng");
          final PlaceDb _result;
          // With no matching row, call() returns null.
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
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Same reason as in observeByType: call() reuses _statement, so it is released only at
        // collection.
        _statement.p();
      }
    });
  }

  @Override
  public Integer countByType(final PlaceType type) {
    // COUNT(id) leaves out rows whose id is NULL, so the result can be lower than
    // getByType(type).size().
    final String _sql = "SELECT COUNT(id) from PlaceDB WHERE type = ?";
    final u_2 _statement = u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.P1(_argIndex, TypeConverter.toValue(type));
    this.__db.d();
    final Cursor _cursor = b_2.b(__db, _statement,false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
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
      _statement.p();
    }
  }

  /**
   * Empty because the type column is converted by direct TypeConverter calls in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
