/*
 * Room data access object for the RouteDB table. The constructor prepares an insert adapter, an
 * update adapter and two shared delete statements on one RoomDatabase. deleteAll clears the table
 * inside a transaction.
 */
package app.places;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class RouteDaoImpl implements RouteDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RouteDb> __insertionAdapterOfRouteDb;

  public final EntityDeletionOrUpdateAdapter<RouteDb> __updateAdapterOfRouteDb;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RouteDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRouteDb = new EntityInsertionAdapter<RouteDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a constraint and inserts this one in its
        // place. nullif(?, 0) writes an internalId of 0 as NULL so the key is left to the
        // database.
        return "INSERT OR REPLACE INTO `RouteDB` (`internalId`,`id`,`displayName`,`longName`,`routeColor`,`shortName`,`transitMode`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final RouteDb value) {
        statement.bindLong(1, value.internalId);
        statement.bindString(2, value.id);
        statement.bindString(3, value.displayName);
        statement.bindString(4, value.longName);
        // routeColor is an int widened to long for binding; it is read back into an int column
        // value.
        statement.bindLong(5, value.routeColor);
        statement.bindString(6, value.shortName);
        // transitMode is stored as the integer RouteTypeConverter produces.
        statement.bindLong(7, RouteTypeConverter.toValue(value.transitMode));
      }
    };
    this.__updateAdapterOfRouteDb = new EntityDeletionOrUpdateAdapter<RouteDb>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw; internalId is bound again at index 8 as the
        // WHERE key.
        return "UPDATE OR ABORT `RouteDB` SET `internalId` = ?,`id` = ?,`displayName` = ?,`longName` = ?,`routeColor` = ?,`shortName` = ?,`transitMode` = ? WHERE `internalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final RouteDb value) {
        statement.bindLong(1, value.internalId);
        statement.bindString(2, value.id);
        statement.bindString(3, value.displayName);
        statement.bindString(4, value.longName);
        statement.bindLong(5, value.routeColor);
        statement.bindString(6, value.shortName);
        statement.bindLong(7, RouteTypeConverter.toValue(value.transitMode));
        statement.bindLong(8, value.internalId);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Matches the text id column, not internalId, so every row that shares an id is deleted.
        _stringBuilder.append("DELETE FROM RouteDB WHERE id = ?");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM RouteDB");
        return _stringBuilder.toString();
      }
    };
  }

  @Override
  public void deleteAll() {
    // Room check that this blocking call is not made inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Commit is requested only after the delete returned; if it throws, endTransaction rolls
        // back.
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      // The shared statement goes back to Room in the outer finally whatever happens inside the
      // transaction.
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * No converter classes are declared here; the transit mode is converted by direct calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
