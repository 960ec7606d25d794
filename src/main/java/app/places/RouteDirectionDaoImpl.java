/*
 * Room data access object for the RouteDirectionDB table. The constructor prepares an insert
 * adapter, an update adapter and two shared delete statements on one RoomDatabase. deleteAll
 * empties the table inside a transaction and releases the shared statement afterward.
 */
package app.places;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class RouteDirectionDaoImpl implements RouteDirectionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RouteDirectionDb> __insertionAdapterOfRouteDirectionDb;

  public final EntityDeletionOrUpdateAdapter<RouteDirectionDb> __updateAdapterOfRouteDirectionDb;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByRouteDbId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RouteDirectionDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRouteDirectionDb = new EntityInsertionAdapter<RouteDirectionDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE replaces a conflicting row, and nullif(?, 0) writes an unsaved key of 0 as
        // NULL.
        return "INSERT OR REPLACE INTO `RouteDirectionDB` (`internalId`,`routeDbId`,`id`,`routeDirection`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final RouteDirectionDb value) {
        statement.bindLong(1, value.internalId);
        // routeDbId is bound as a plain long; nothing in this insert checks that it refers to an
        // existing row.
        statement.bindLong(2, value.routeDbId);
        statement.bindString(3, value.id);
        statement.bindString(4, value.routeDirection);
      }
    };
    this.__updateAdapterOfRouteDirectionDb = new EntityDeletionOrUpdateAdapter<RouteDirectionDb>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT throws on a constraint violation; the row is matched by internalId, bound again
        // at index 5.
        return "UPDATE OR ABORT `RouteDirectionDB` SET `internalId` = ?,`routeDbId` = ?,`id` = ?,`routeDirection` = ? WHERE `internalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final RouteDirectionDb value) {
        statement.bindLong(1, value.internalId);
        statement.bindLong(2, value.routeDbId);
        statement.bindString(3, value.id);
        statement.bindString(4, value.routeDirection);
        statement.bindLong(5, value.internalId);
      }
    };
    this.__preparedStmtOfDeleteByRouteDbId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Removes every direction whose routeDbId equals the bound value, whether zero, one or
        // many rows.
        _stringBuilder.append("DELETE FROM RouteDirectionDB WHERE routeDbId = ?");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM RouteDirectionDB");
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
        // Commit is requested only if the delete returned normally; otherwise endTransaction rolls
        // back.
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the shared statement is returned even when the delete
      // fails.
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
