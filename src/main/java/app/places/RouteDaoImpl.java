package app.places;

import S2.i_2;
import S2.j_2;
import S2.r_2;
import S2.x_2;
import Y2.k_2;

import java.util.Collections;
import java.util.List;

public final class RouteDaoImpl implements RouteDao {
  public final r_2 __db;

  public final j_2<RouteDb> __insertionAdapterOfRouteDb;

  public final i_2<RouteDb> __updateAdapterOfRouteDb;

  public final x_2 __preparedStmtOfDeleteById;

  public final x_2 __preparedStmtOfDeleteAll;

  public RouteDaoImpl(final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfRouteDb = new j_2<RouteDb>(__db) {
      @Override
      public String e() {
        // INSERT OR REPLACE deletes any row that conflicts on a uniqueness constraint and writes
        // this one in its place, unlike PlaceDaoImpl's OR IGNORE. nullif sends NULL instead of an
        // internalId of 0.
        return "INSERT OR REPLACE INTO `RouteDB` (`internalId`,`id`,`displayName`,`longName`,`routeColor`,`shortName`,`transitMode`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void i(final k_2 statement,
          final RouteDb value) {
        statement.P1(1, value.internalId);
        statement.j(2, value.id);
        statement.j(3, value.displayName);
        statement.j(4, value.longName);
        statement.P1(5, value.routeColor);
        statement.j(6, value.shortName);
        statement.P1(7, RouteTypeConverter.toValue(value.transitMode));
      }
    };
    this.__updateAdapterOfRouteDb = new i_2<RouteDb>(__db) {
      @Override
      public String e() {
        return "UPDATE OR ABORT `RouteDB` SET `internalId` = ?,`id` = ?,`displayName` = ?,`longName` = ?,`routeColor` = ?,`shortName` = ?,`transitMode` = ? WHERE `internalId` = ?";
      }

      @Override
      public void i(final k_2 statement,
          final RouteDb value) {
        statement.P1(1, value.internalId);
        statement.j(2, value.id);
        statement.j(3, value.displayName);
        statement.j(4, value.longName);
        statement.P1(5, value.routeColor);
        statement.j(6, value.shortName);
        statement.P1(7, RouteTypeConverter.toValue(value.transitMode));
        // The eighth placeholder belongs to the WHERE clause. SET writes the same internalId back.
        statement.P1(8, value.internalId);
      }
    };
    this.__preparedStmtOfDeleteById = new x_2(__db) {
      @Override
      public String e() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Matches the external id, not internalId.
        _stringBuilder.append("DELETE FROM RouteDB WHERE id = ?");
        return _stringBuilder.toString();
      }
    };
    this.__preparedStmtOfDeleteAll = new x_2(__db) {
      @Override
      public String e() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // The statement has no WHERE clause, so every RouteDB row goes.
        _stringBuilder.append("DELETE FROM RouteDB");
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
