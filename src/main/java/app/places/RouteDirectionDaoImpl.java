package app.places;

import S2.i_2;
import S2.j_2;
import S2.r_2;
import S2.x_2;
import Y2.k_2;

import java.util.Collections;
import java.util.List;

public final class RouteDirectionDaoImpl implements RouteDirectionDao {
  public final r_2 __db;

  public final j_2<RouteDirectionDb> __insertionAdapterOfRouteDirectionDb;

  public final i_2<RouteDirectionDb> __updateAdapterOfRouteDirectionDb;

  public final x_2 __preparedStmtOfDeleteByRouteDbId;

  public final x_2 __preparedStmtOfDeleteAll;

  public RouteDirectionDaoImpl(final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfRouteDirectionDb = new j_2<RouteDirectionDb>(__db) {
      @Override
      public String e() {
        // OR REPLACE: a row that conflicts on a uniqueness constraint is deleted and replaced by
        // this one. nullif turns an internalId of 0 into NULL.
        return "INSERT OR REPLACE INTO `RouteDirectionDB` (`internalId`,`routeDbId`,`id`,`routeDirection`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void i(final k_2 statement,
          final RouteDirectionDb value) {
        statement.P1(1, value.internalId);
        statement.P1(2, value.routeDbId);
        statement.j(3, value.id);
        statement.j(4, value.routeDirection);
      }
    };
    this.__updateAdapterOfRouteDirectionDb = new i_2<RouteDirectionDb>(__db) {
      @Override
      public String e() {
        return "UPDATE OR ABORT `RouteDirectionDB` SET `internalId` = ?,`routeDbId` = ?,`id` = ?,`routeDirection` = ? WHERE `internalId` = ?";
      }

      @Override
      public void i(final k_2 statement,
          final RouteDirectionDb value) {
        statement.P1(1, value.internalId);
        statement.P1(2, value.routeDbId);
        statement.j(3, value.id);
        statement.j(4, value.routeDirection);
        // Position 5 binds internalId again for the WHERE clause, so SET writes the key back
        // unchanged.
        statement.P1(5, value.internalId);
      }
    };
    this.__preparedStmtOfDeleteByRouteDbId = new x_2(__db) {
      @Override
      public String e() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Removes every direction that has this routeDbId. When no row matches, nothing is deleted
        // and no error is raised.
        _stringBuilder.append("DELETE FROM RouteDirectionDB WHERE routeDbId = ?");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteAll = new x_2(__db) {
      @Override
      public String e() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // The statement has no WHERE clause, so every RouteDirectionDB row goes.
        _stringBuilder.append("DELETE FROM RouteDirectionDB");
        return _stringBuilder.toString();
      }
    };
  }

  @Override
  public void deleteAll() {
    this.__db.d();
    final k_2 _stmt = this.__preparedStmtOfDeleteAll.b();
    try {
      this.__db.e();
      try {
        _stmt.S();
        this.__db.D();
      } finally {
        // In finally so it runs even when S() or D() throws. The outer finally then hands the
        // statement back to h().
        this.__db.i();
      }
    } finally {
      this.__preparedStmtOfDeleteAll.h(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
