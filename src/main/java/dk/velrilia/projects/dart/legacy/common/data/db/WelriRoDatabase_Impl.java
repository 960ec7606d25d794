package dk.velrilia.projects.dart.legacy.common.data.db;

import androidx.room.InvalidationTracker;

import app.places.FavouriteItemDao;
import app.places.FavourizedItemDao;
import app.places.HistoricalSuggestionDao;
import app.places.HistoricalSuggestionDaoImpl;
import app.places.MobileDorvoRioDao;
import app.places.MobileDorvoRioDaoImpl;
import app.places.PlaceDao;
import app.places.PlaceDaoImpl;
import app.places.RouteDao;
import app.places.RouteDaoImpl;
import app.places.RouteDirectionDao;
import app.places.RouteDirectionDaoImpl;
import app.places.PlaceMarker;
import app.places.DatabaseDependencies;

import S2.r_2;
import S2.t_2;

import Y2.g_2;
import Y2.h_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the SQL schema, checks it on open, and keeps one lazily created DAO per type.
 */
public final class WelriRoDatabase_Impl extends WelriRoDatabase {
  /**
   * These are volatile so a getter's unlocked first check sees a fully built DAO. Field names
   * follow the getter names, not the DAO types.
   */
  public volatile FavourizedItemDao _stopDao;

  public volatile HistoricalSuggestionDao _routeDao;

  public volatile PlaceDao _placeDao;

  public volatile RouteDao _historicalSuggestionDao;

  public volatile RouteDirectionDao _favourizedItemDao;

  public volatile MobileDorvoRioDao _mobileDorvoRioDao;

  /**
   * Builds the open helper around a delegate that creates, drops, checks and opens the seven
   * tables.
   */
  @Override
  public h_2 h(S2.g_2 config) {
    final t_2 _openHelperDelegate = new t_2(config, new t_2.b_2(9) {
      @Override
      public void a(g_2 db) {
        // IF NOT EXISTS keeps this from failing on a file that already has some of the tables.
        // Each column here must match its map in g, or the check on open fails.
        db.O("CREATE TABLE IF NOT EXISTS `StopDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `originalFeedId` TEXT NOT NULL, `name` TEXT NOT NULL, `coordinateLat` REAL NOT NULL, `coordinateLng` REAL NOT NULL, `type` TEXT NOT NULL, `transitModes` TEXT NOT NULL, `parkingPlaces` INTEGER)");
        // In this table type is INTEGER, while StopDB stores type as TEXT.
        db.O("CREATE TABLE IF NOT EXISTS `PlaceDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `coordinateLat` REAL NOT NULL, `coordinateLng` REAL NOT NULL)");
        db.O("CREATE TABLE IF NOT EXISTS `HistoricalSuggestionDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL)");
        db.O("CREATE TABLE IF NOT EXISTS `FavourizedItemDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `displayName` TEXT NOT NULL, `type` INTEGER NOT NULL, `isFavourized` INTEGER NOT NULL)");
        db.O("CREATE TABLE IF NOT EXISTS `RouteDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `displayName` TEXT NOT NULL, `longName` TEXT NOT NULL, `routeColor` INTEGER NOT NULL, `shortName` TEXT NOT NULL, `transitMode` INTEGER NOT NULL)");
        db.O("CREATE TABLE IF NOT EXISTS `RouteDirectionDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeDbId` INTEGER NOT NULL, `id` TEXT NOT NULL, `routeDirection` TEXT NOT NULL, FOREIGN KEY(`routeDbId`) REFERENCES `RouteDB`(`internalId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // This is the only table without AUTOINCREMENT; its key is the id column, declared last.
        db.O("CREATE TABLE IF NOT EXISTS `MobileDorvoRio` (`passengerType` TEXT NOT NULL, `awardedScore` REAL NOT NULL, `scoreGoal` REAL NOT NULL, `scorePercent` INTEGER NOT NULL, `scoreCurrency` TEXT NOT NULL, `monthOfTheYear` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.O("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row. The hash must equal the first hash string passed
        // with this delegate.
        db.O("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d7758f95c6f2e45944c8d4f6e64cb40')");
      }

      @Override
      public void b(g_2 db) {
        // This list must cover every table created in a, or that table outlives the drop.
        db.O("DROP TABLE IF EXISTS `StopDB`");
        db.O("DROP TABLE IF EXISTS `PlaceDB`");
        db.O("DROP TABLE IF EXISTS `HistoricalSuggestionDB`");
        db.O("DROP TABLE IF EXISTS `FavourizedItemDB`");
        db.O("DROP TABLE IF EXISTS `RouteDB`");
        db.O("DROP TABLE IF EXISTS `RouteDirectionDB`");
        db.O("DROP TABLE IF EXISTS `MobileDorvoRio`");
        // h is null when no callbacks were given; the loop is then skipped.
        List<? extends r_2.b_2> _callbacks = WelriRoDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(g_2 db) {
        // This method runs only the callbacks' a and issues no SQL itself.
        List<? extends r_2.b_2> _callbacks = WelriRoDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(g_2 db) {
        // The connection is stored on the database before any further setup on it.
        WelriRoDatabase_Impl.this.a = db;
        // SQLite starts each connection with foreign keys off; without this the RouteDirectionDB
        // cascades never fire.
        db.O("PRAGMA foreign_keys = ON");
        WelriRoDatabase_Impl.this.w(db);
        List<? extends r_2.b_2> _callbacks = WelriRoDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      @Override
      public void e(g_2 db) {
      }

      @Override
      public void f(g_2 db) {
          U2.b_2.a(db);
      }

      // Compares each table's expected columns, foreign keys and indices with the file, in
      // creation order. The first mismatch returns false with both descriptions.
      @Override
      public t_2.c_2 g(
          g_2 db) {
        final HashMap<String, U2.d_2.a_2> _columnMapStopDbClass = new HashMap<String, U2.d_2.a_2>(9);
        // The fourth argument is 1 only for the key column: internalId here, id in
        // MobileDorvoRio.
        _columnMapStopDbClass.put("internalId", new U2.d_2.a_2("internalId", "INTEGER", true, 1, null, 1));
        _columnMapStopDbClass.put("id", new U2.d_2.a_2("id", "TEXT", true, 0, null, 1));
        _columnMapStopDbClass.put("originalFeedId", new U2.d_2.a_2("originalFeedId", "TEXT", true, 0, null, 1));
        _columnMapStopDbClass.put("name", new U2.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnMapStopDbClass.put("coordinateLat", new U2.d_2.a_2("coordinateLat", "REAL", true, 0, null, 1));
        _columnMapStopDbClass.put("coordinateLng", new U2.d_2.a_2("coordinateLng", "REAL", true, 0, null, 1));
        _columnMapStopDbClass.put("type", new U2.d_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnMapStopDbClass.put("transitModes", new U2.d_2.a_2("transitModes", "TEXT", true, 0, null, 1));
        // This is the only false third argument, matching the one nullable column, parkingPlaces.
        _columnMapStopDbClass.put("parkingPlaces", new U2.d_2.a_2("parkingPlaces", "INTEGER", false, 0, null, 1));
        final HashSet<U2.d_2.c_2> _foreignKeysStopDbClass = new HashSet<U2.d_2.c_2>(0);
        final HashSet<U2.d_2.e_2> _indicesStopDbClass = new HashSet<U2.d_2.e_2>(0);
        final U2.d_2 _infoStopDbClass = new U2.d_2("StopDB", _columnMapStopDbClass, _foreignKeysStopDbClass, _indicesStopDbClass);
        final U2.d_2 _existingStopDbClass = U2.d_2.a(db, "StopDB");
        if (! _infoStopDbClass.equals(_existingStopDbClass)) {
          return new t_2.c_2(false, "StopDB(dk.velrilia.projects.dart.legacy.common.data.db.StopDB).\n"
                  + " Expected:\n" + _infoStopDbClass + "\n"
                  + " Found:\n" + _existingStopDbClass);
        }
        final HashMap<String, U2.d_2.a_2> _columnMapPlaceDbClass = new HashMap<String, U2.d_2.a_2>(6);
        _columnMapPlaceDbClass.put("internalId", new U2.d_2.a_2("internalId", "INTEGER", true, 1, null, 1));
        _columnMapPlaceDbClass.put("id", new U2.d_2.a_2("id", "TEXT", true, 0, null, 1));
        _columnMapPlaceDbClass.put("type", new U2.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnMapPlaceDbClass.put("name", new U2.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnMapPlaceDbClass.put("coordinateLat", new U2.d_2.a_2("coordinateLat", "REAL", true, 0, null, 1));
        _columnMapPlaceDbClass.put("coordinateLng", new U2.d_2.a_2("coordinateLng", "REAL", true, 0, null, 1));
        final HashSet<U2.d_2.c_2> _foreignKeysPlaceDbClass = new HashSet<U2.d_2.c_2>(0);
        final HashSet<U2.d_2.e_2> _indicesPlaceDbClass = new HashSet<U2.d_2.e_2>(0);
        final U2.d_2 _infoPlaceDbClass = new U2.d_2("PlaceDB", _columnMapPlaceDbClass, _foreignKeysPlaceDbClass, _indicesPlaceDbClass);
        final U2.d_2 _existingPlaceDbClass = U2.d_2.a(db, "PlaceDB");
        if (! _infoPlaceDbClass.equals(_existingPlaceDbClass)) {
          return new t_2.c_2(false, "PlaceDB(dk.velrilia.projects.dart.legacy.common.data.db.PlaceDB).\n"
                  + " Expected:\n" + _infoPlaceDbClass + "\n"
                  + " Found:\n" + _existingPlaceDbClass);
        }
        final HashMap<String, U2.d_2.a_2> _columnMapHistoricalSuggestionDbClass = new HashMap<String, U2.d_2.a_2>(4);
        _columnMapHistoricalSuggestionDbClass.put("internalId", new U2.d_2.a_2("internalId", "INTEGER", true, 1, null, 1));
        _columnMapHistoricalSuggestionDbClass.put("id", new U2.d_2.a_2("id", "TEXT", true, 0, null, 1));
        _columnMapHistoricalSuggestionDbClass.put("type", new U2.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnMapHistoricalSuggestionDbClass.put("lastUsed", new U2.d_2.a_2("lastUsed", "INTEGER", true, 0, null, 1));
        final HashSet<U2.d_2.c_2> _foreignKeysHistoricalSuggestionDbClass = new HashSet<U2.d_2.c_2>(0);
        final HashSet<U2.d_2.e_2> _indicesHistoricalSuggestionDbClass = new HashSet<U2.d_2.e_2>(0);
        final U2.d_2 _infoHistoricalSuggestionDbClass = new U2.d_2("HistoricalSuggestionDB", _columnMapHistoricalSuggestionDbClass, _foreignKeysHistoricalSuggestionDbClass, _indicesHistoricalSuggestionDbClass);
        final U2.d_2 _existingHistoricalSuggestionDbClass = U2.d_2.a(db, "HistoricalSuggestionDB");
        if (! _infoHistoricalSuggestionDbClass.equals(_existingHistoricalSuggestionDbClass)) {
          return new t_2.c_2(false, "HistoricalSuggestionDB(dk.velrilia.projects.dart.legacy.common.data.db.HistoricalSuggestionDB).\n"
                  + " Expected:\n" + _infoHistoricalSuggestionDbClass + "\n"
                  + " Found:\n" + _existingHistoricalSuggestionDbClass);
        }
        final HashMap<String, U2.d_2.a_2> _columnMapFavourizedItemDbClass = new HashMap<String, U2.d_2.a_2>(5);
        _columnMapFavourizedItemDbClass.put("internalId", new U2.d_2.a_2("internalId", "INTEGER", true, 1, null, 1));
        _columnMapFavourizedItemDbClass.put("id", new U2.d_2.a_2("id", "TEXT", true, 0, null, 1));
        _columnMapFavourizedItemDbClass.put("displayName", new U2.d_2.a_2("displayName", "TEXT", true, 0, null, 1));
        _columnMapFavourizedItemDbClass.put("type", new U2.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnMapFavourizedItemDbClass.put("isFavourized", new U2.d_2.a_2("isFavourized", "INTEGER", true, 0, null, 1));
        final HashSet<U2.d_2.c_2> _foreignKeysFavourizedItemDbClass = new HashSet<U2.d_2.c_2>(0);
        final HashSet<U2.d_2.e_2> _indicesFavourizedItemDbClass = new HashSet<U2.d_2.e_2>(0);
        final U2.d_2 _infoFavourizedItemDbClass = new U2.d_2("FavourizedItemDB", _columnMapFavourizedItemDbClass, _foreignKeysFavourizedItemDbClass, _indicesFavourizedItemDbClass);
        final U2.d_2 _existingFavourizedItemDbClass = U2.d_2.a(db, "FavourizedItemDB");
        if (! _infoFavourizedItemDbClass.equals(_existingFavourizedItemDbClass)) {
          return new t_2.c_2(false, "FavourizedItemDB(dk.velrilia.projects.dart.legacy.common.data.db.FavourizedItemDB).\n"
                  + " Expected:\n" + _infoFavourizedItemDbClass + "\n"
                  + " Found:\n" + _existingFavourizedItemDbClass);
        }
        final HashMap<String, U2.d_2.a_2> _columnMapRouteDbClass = new HashMap<String, U2.d_2.a_2>(7);
        _columnMapRouteDbClass.put("internalId", new U2.d_2.a_2("internalId", "INTEGER", true, 1, null, 1));
        _columnMapRouteDbClass.put("id", new U2.d_2.a_2("id", "TEXT", true, 0, null, 1));
        _columnMapRouteDbClass.put("displayName", new U2.d_2.a_2("displayName", "TEXT", true, 0, null, 1));
        _columnMapRouteDbClass.put("longName", new U2.d_2.a_2("longName", "TEXT", true, 0, null, 1));
        _columnMapRouteDbClass.put("routeColor", new U2.d_2.a_2("routeColor", "INTEGER", true, 0, null, 1));
        _columnMapRouteDbClass.put("shortName", new U2.d_2.a_2("shortName", "TEXT", true, 0, null, 1));
        _columnMapRouteDbClass.put("transitMode", new U2.d_2.a_2("transitMode", "INTEGER", true, 0, null, 1));
        final HashSet<U2.d_2.c_2> _foreignKeysRouteDbClass = new HashSet<U2.d_2.c_2>(0);
        final HashSet<U2.d_2.e_2> _indicesRouteDbClass = new HashSet<U2.d_2.e_2>(0);
        final U2.d_2 _infoRouteDbClass = new U2.d_2("RouteDB", _columnMapRouteDbClass, _foreignKeysRouteDbClass, _indicesRouteDbClass);
        final U2.d_2 _existingRouteDbClass = U2.d_2.a(db, "RouteDB");
        if (! _infoRouteDbClass.equals(_existingRouteDbClass)) {
          return new t_2.c_2(false, "RouteDB(dk.velrilia.projects.dart.legacy.common.data.db.RouteDB).\n"
                  + " Expected:\n" + _infoRouteDbClass + "\n"
                  + " Found:\n" + _existingRouteDbClass);
        }
        final HashMap<String, U2.d_2.a_2> _columnMapRouteDirectionDbClass = new HashMap<String, U2.d_2.a_2>(4);
        _columnMapRouteDirectionDbClass.put("internalId", new U2.d_2.a_2("internalId", "INTEGER", true, 1, null, 1));
        _columnMapRouteDirectionDbClass.put("routeDbId", new U2.d_2.a_2("routeDbId", "INTEGER", true, 0, null, 1));
        _columnMapRouteDirectionDbClass.put("id", new U2.d_2.a_2("id", "TEXT", true, 0, null, 1));
        _columnMapRouteDirectionDbClass.put("routeDirection", new U2.d_2.a_2("routeDirection", "TEXT", true, 0, null, 1));
        final HashSet<U2.d_2.c_2> _foreignKeysRouteDirectionDbClass = new HashSet<U2.d_2.c_2>(1);
        // Must mirror the FOREIGN KEY clause in the CREATE: RouteDB, cascade on update and delete,
        // routeDbId to internalId.
        _foreignKeysRouteDirectionDbClass.add(new U2.d_2.c_2("RouteDB", "CASCADE", "CASCADE", Arrays.asList("routeDbId"), Arrays.asList("internalId")));
        final HashSet<U2.d_2.e_2> _indicesRouteDirectionDbClass = new HashSet<U2.d_2.e_2>(0);
        final U2.d_2 _infoRouteDirectionDbClass = new U2.d_2("RouteDirectionDB", _columnMapRouteDirectionDbClass, _foreignKeysRouteDirectionDbClass, _indicesRouteDirectionDbClass);
        final U2.d_2 _existingRouteDirectionDbClass = U2.d_2.a(db, "RouteDirectionDB");
        if (! _infoRouteDirectionDbClass.equals(_existingRouteDirectionDbClass)) {
          return new t_2.c_2(false, "RouteDirectionDB(dk.velrilia.projects.dart.legacy.common.data.db.RouteDirectionDB).\n"
                  + " Expected:\n" + _infoRouteDirectionDbClass + "\n"
                  + " Found:\n" + _existingRouteDirectionDbClass);
        }
        final HashMap<String, U2.d_2.a_2> _columnMapMobileDorvoRioItem = new HashMap<String, U2.d_2.a_2>(7);
        _columnMapMobileDorvoRioItem.put("passengerType", new U2.d_2.a_2("passengerType", "TEXT", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("awardedScore", new U2.d_2.a_2("awardedScore", "REAL", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("scoreGoal", new U2.d_2.a_2("scoreGoal", "REAL", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("scorePercent", new U2.d_2.a_2("scorePercent", "INTEGER", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("scoreCurrency", new U2.d_2.a_2("scoreCurrency", "TEXT", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("monthOfTheYear", new U2.d_2.a_2("monthOfTheYear", "INTEGER", true, 0, null, 1));
        // Marked as key 1 to match PRIMARY KEY(`id`), even though it is listed last.
        _columnMapMobileDorvoRioItem.put("id", new U2.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<U2.d_2.c_2> _foreignKeysMobileDorvoRioItem = new HashSet<U2.d_2.c_2>(0);
        final HashSet<U2.d_2.e_2> _indicesMobileDorvoRioItem = new HashSet<U2.d_2.e_2>(0);
        final U2.d_2 _infoMobileDorvoRioItem = new U2.d_2("MobileDorvoRio", _columnMapMobileDorvoRioItem, _foreignKeysMobileDorvoRioItem, _indicesMobileDorvoRioItem);
        final U2.d_2 _existingMobileDorvoRioItem = U2.d_2.a(db, "MobileDorvoRio");
        if (! _infoMobileDorvoRioItem.equals(_existingMobileDorvoRioItem)) {
          return new t_2.c_2(false, "MobileDorvoRio(dk.velrilia.projects.dart.legacy.feature.mobilefarecapping.presentation.model.MobileDorvoRioItem).\n"
                  + " Expected:\n" + _infoMobileDorvoRioItem + "\n"
                  + " Found:\n" + _existingMobileDorvoRioItem);
        }
        // Reached only when all seven tables matched.
        return new t_2.c_2(true, null);
      }
    }, "8d7758f95c6f2e45944c8d4f6e64cb40", "3c9b134ef3ed916a0d628d9ed4d0220b");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
        .d(config.b)
        .c(_openHelperDelegate)
        .b();
    final h_2 _db = config.c.a(_sqliteConfig);
    return _db;
  }

  @Override
  public InvalidationTracker g() {
    // There are no shadow tables or views. Any new table must join this list, or observers never
    // hear of writes to it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StopDB","PlaceDB","HistoricalSuggestionDB","FavourizedItemDB","RouteDB","RouteDirectionDB","MobileDorvoRio");
  }

  @Override
  public List<T2.b_2> j(
      Map<Class<? extends T2.a_2>, T2.a_2> autoMigrationSpecsMap) {
    return new ArrayList<T2.b_2>();
  }

  @Override
  public Set<Class<? extends T2.a_2>> p() {
    final HashSet<Class<? extends T2.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends T2.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> q() {
    // Each DAO key must pair with the class its getter creates. FavourizedItemDao uses
    // FavouriteItemDao, as getStopDao does.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlaceDao.class, PlaceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MobileDorvoRioDao.class, MobileDorvoRioDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HistoricalSuggestionDao.class, HistoricalSuggestionDaoImpl.getDependencies());
    _typeConvertersMap.put(FavourizedItemDao.class, FavouriteItemDao.getDependencies());
    _typeConvertersMap.put(RouteDao.class, RouteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RouteDirectionDao.class, RouteDirectionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PlaceMarker.class, DatabaseDependencies.getDependencies());
    return _typeConvertersMap;
  }

  /**
   * Double-checked creation: the lock and the recheck stop two threads each building a DAO. Later
   * calls skip the lock.
   */
  @Override
  public FavourizedItemDao getStopDao() {
    if (_stopDao != null) {
      return _stopDao;
    } else {
      synchronized(this) {
        if(_stopDao == null) {
          _stopDao = new FavouriteItemDao(this);
        }
        return _stopDao;
      }
    }
  }

  /**
   * Despite its name, this builds and caches the HistoricalSuggestionDao.
   */
  @Override
  public HistoricalSuggestionDao getRouteDao() {
    if (_routeDao != null) {
      return _routeDao;
    } else {
      synchronized(this) {
        if(_routeDao == null) {
          _routeDao = new HistoricalSuggestionDaoImpl(this);
        }
        return _routeDao;
      }
    }
  }

  /**
   * Same locked lazy creation as getStopDao.
   */
  @Override
  public PlaceDao getPlaceDao() {
    if (_placeDao != null) {
      return _placeDao;
    } else {
      synchronized(this) {
        if(_placeDao == null) {
          _placeDao = new PlaceDaoImpl(this);
        }
        return _placeDao;
      }
    }
  }

  /**
   * Returns the RouteDao, cached in _historicalSuggestionDao.
   */
  @Override
  public RouteDao getHistoricalSuggestionDao() {
    if (_historicalSuggestionDao != null) {
      return _historicalSuggestionDao;
    } else {
      synchronized(this) {
        if(_historicalSuggestionDao == null) {
          _historicalSuggestionDao = new RouteDaoImpl(this);
        }
        return _historicalSuggestionDao;
      }
    }
  }

  /**
   * Returns the RouteDirectionDao, cached in _favourizedItemDao.
   */
  @Override
  public RouteDirectionDao getFavourizedItemDao() {
    if (_favourizedItemDao != null) {
      return _favourizedItemDao;
    } else {
      synchronized(this) {
        if(_favourizedItemDao == null) {
          _favourizedItemDao = new RouteDirectionDaoImpl(this);
        }
        return _favourizedItemDao;
      }
    }
  }

  /**
   * Same locked lazy creation as getStopDao.
   */
  @Override
  public MobileDorvoRioDao getMobileDorvoRioDao() {
    if (_mobileDorvoRioDao != null) {
      return _mobileDorvoRioDao;
    } else {
      synchronized(this) {
        if(_mobileDorvoRioDao == null) {
          _mobileDorvoRioDao = new MobileDorvoRioDaoImpl(this);
        }
        return _mobileDorvoRioDao;
      }
    }
  }
}
