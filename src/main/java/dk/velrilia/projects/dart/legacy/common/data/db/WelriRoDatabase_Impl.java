/*
 * Concrete Room database for seven tables. createOpenHelper wires a RoomOpenHelper delegate at
 * version 9 that creates, drops, opens and validates the schema, then hands it to the SQLite
 * helper factory from the configuration. onOpen stores the connection, turns on foreign keys and
 * starts the invalidation tracker, whose watched tables come from createInvalidationTracker. DAO
 * getters build each implementation on first use and cache it in a volatile field under this
 * instance's lock, while clearAllTables deletes every row of the seven tables in one transaction.
 * A new table must be added to createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables together.
 */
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
import app.places.StopDao;
import app.places.StopDaoImpl;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each abstract accessor of WelriRoDatabase is backed here by a lazily created DAO, and the object
 * built follows the return type: getStopDao builds a FavouriteItemDao.
 */
public final class WelriRoDatabase_Impl extends WelriRoDatabase {
  /**
   * Cache for getStopDao's FavouriteItemDao; volatile so the unlocked first read in the getter
   * sees an object fully constructed by another thread.
   */
  public volatile FavourizedItemDao _stopDao;

  /**
   * Cache for getRouteDao, filled with a HistoricalSuggestionDaoImpl.
   */
  public volatile HistoricalSuggestionDao _routeDao;

  /**
   * Cache for getPlaceDao, filled with a PlaceDaoImpl.
   */
  public volatile PlaceDao _placeDao;

  /**
   * Cache for getHistoricalSuggestionDao, filled with a RouteDaoImpl.
   */
  public volatile RouteDao _historicalSuggestionDao;

  /**
   * Cache for getFavourizedItemDao, filled with a RouteDirectionDaoImpl.
   */
  public volatile RouteDirectionDao _favourizedItemDao;

  /**
   * Cache for getMobileDorvoRioDao, filled with a MobileDorvoRioDaoImpl.
   */
  public volatile MobileDorvoRioDao _mobileDorvoRioDao;

  /**
   * The delegate below holds all schema logic; the helper returned is built by the factory in
   * config, using config's context and database name.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first hash string passed after the delegate is the same literal createAllTables stores
    // in room_master_table, so keep the two in step, along with version 9, when the schema
    // changes.
    final RoomOpenHelper _openHelperDelegate = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes each statement a no-op when the table is already there.
        // parkingPlaces is StopDB's only nullable column, which the false not-null flag in
        // onValidateSchema mirrors.
        db.execSQL("CREATE TABLE IF NOT EXISTS `StopDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `originalFeedId` TEXT NOT NULL, `name` TEXT NOT NULL, `coordinateLat` REAL NOT NULL, `coordinateLng` REAL NOT NULL, `type` TEXT NOT NULL, `transitModes` TEXT NOT NULL, `parkingPlaces` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlaceDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `coordinateLat` REAL NOT NULL, `coordinateLng` REAL NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoricalSuggestionDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FavourizedItemDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `displayName` TEXT NOT NULL, `type` INTEGER NOT NULL, `isFavourized` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RouteDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `displayName` TEXT NOT NULL, `longName` TEXT NOT NULL, `routeColor` INTEGER NOT NULL, `shortName` TEXT NOT NULL, `transitMode` INTEGER NOT NULL)");
        // RouteDirectionDB rows point at RouteDB.internalId, and updating or deleting a route
        // cascades to its directions, but only while foreign_keys is on, which onOpen sets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RouteDirectionDB` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeDbId` INTEGER NOT NULL, `id` TEXT NOT NULL, `routeDirection` TEXT NOT NULL, FOREIGN KEY(`routeDbId`) REFERENCES `RouteDB`(`internalId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Unlike the other six tables, MobileDorvoRio is keyed by id, declared as a table
        // constraint without AUTOINCREMENT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MobileDorvoRio` (`passengerType` TEXT NOT NULL, `awardedScore` REAL NOT NULL, `scoreGoal` REAL NOT NULL, `scorePercent` INTEGER NOT NULL, `scoreCurrency` TEXT NOT NULL, `monthOfTheYear` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row holding the identity hash,
        // overwritten each time this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d7758f95c6f2e45944c8d4f6e64cb40')");
      }

      // Drops the seven data tables but not room_master_table, then tells each registered callback
      // that a destructive migration happened.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `StopDB`");
        db.execSQL("DROP TABLE IF EXISTS `PlaceDB`");
        db.execSQL("DROP TABLE IF EXISTS `HistoricalSuggestionDB`");
        db.execSQL("DROP TABLE IF EXISTS `FavourizedItemDB`");
        db.execSQL("DROP TABLE IF EXISTS `RouteDB`");
        db.execSQL("DROP TABLE IF EXISTS `RouteDirectionDB`");
        db.execSQL("DROP TABLE IF EXISTS `MobileDorvoRio`");
        // mCallbacks can be null; then no callback is notified.
        List<? extends RoomDatabase.Callback> _callbacks = WelriRoDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // The tables themselves come from createAllTables; this hook only forwards the creation
      // event to callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> _callbacks = WelriRoDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Order matters: mDatabase is stored and foreign keys enabled before the invalidation
      // tracker starts, and callbacks run last so they see a fully prepared connection.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        WelriRoDatabase_Impl.this.mDatabase = db;
        // SQLite leaves foreign key enforcement off on each new connection by default, so without
        // this the RouteDirectionDB cascades would not fire.
        db.execSQL("PRAGMA foreign_keys = ON");
        WelriRoDatabase_Impl.this.internalInitInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> _callbacks = WelriRoDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
          // After a migration, DBUtil.dropFtsSyncTriggers removes full-text search sync triggers
          // from the database.
          DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each table in turn with an expected TableInfo and returns at the first mismatch,
      // so later tables go unchecked; the failure message shows both the expected and the found
      // structure.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase db) {
        // The map capacity equals the column count, nine for StopDB; the third argument mirrors
        // NOT NULL in the CREATE statement and the null fifth argument means no default value.
        final HashMap<String, TableInfo.Column> _columnMapStopDbClass = new HashMap<String, TableInfo.Column>(9);
        // The fourth argument is 1 only for the key column: internalId here, id in
        // MobileDorvoRio.
        _columnMapStopDbClass.put("internalId", new TableInfo.Column("internalId", "INTEGER", true, 1, null, 1));
        _columnMapStopDbClass.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnMapStopDbClass.put("originalFeedId", new TableInfo.Column("originalFeedId", "TEXT", true, 0, null, 1));
        _columnMapStopDbClass.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnMapStopDbClass.put("coordinateLat", new TableInfo.Column("coordinateLat", "REAL", true, 0, null, 1));
        _columnMapStopDbClass.put("coordinateLng", new TableInfo.Column("coordinateLng", "REAL", true, 0, null, 1));
        _columnMapStopDbClass.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnMapStopDbClass.put("transitModes", new TableInfo.Column("transitModes", "TEXT", true, 0, null, 1));
        // false matches parkingPlaces having no NOT NULL clause; changing only one side makes
        // validation fail.
        _columnMapStopDbClass.put("parkingPlaces", new TableInfo.Column("parkingPlaces", "INTEGER", false, 0, null, 1));
        // These sets stay empty to match a StopDB created without foreign keys or indices, since
        // TableInfo equality compares those too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStopDbClass = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStopDbClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStopDbClass = new TableInfo("StopDB", _columnMapStopDbClass, _foreignKeysStopDbClass, _indicesStopDbClass);
        // Reads the live StopDB structure so it can be compared with the expected one.
        final TableInfo _existingStopDbClass = TableInfo.read(db, "StopDB");
        if (! _infoStopDbClass.equals(_existingStopDbClass)) {
          // The message names the table and the entity class it maps to.
          return new RoomOpenHelper.ValidationResult(false, "StopDB(dk.velrilia.projects.dart.legacy.common.data.db.StopDB).\n"
                  + " Expected:\n" + _infoStopDbClass + "\n"
                  + " Found:\n" + _existingStopDbClass);
        }
        // PlaceDB expects six columns, and its type column is INTEGER, unlike StopDB's TEXT type.
        final HashMap<String, TableInfo.Column> _columnMapPlaceDbClass = new HashMap<String, TableInfo.Column>(6);
        _columnMapPlaceDbClass.put("internalId", new TableInfo.Column("internalId", "INTEGER", true, 1, null, 1));
        _columnMapPlaceDbClass.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnMapPlaceDbClass.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnMapPlaceDbClass.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnMapPlaceDbClass.put("coordinateLat", new TableInfo.Column("coordinateLat", "REAL", true, 0, null, 1));
        _columnMapPlaceDbClass.put("coordinateLng", new TableInfo.Column("coordinateLng", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaceDbClass = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaceDbClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaceDbClass = new TableInfo("PlaceDB", _columnMapPlaceDbClass, _foreignKeysPlaceDbClass, _indicesPlaceDbClass);
        final TableInfo _existingPlaceDbClass = TableInfo.read(db, "PlaceDB");
        if (! _infoPlaceDbClass.equals(_existingPlaceDbClass)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaceDB(dk.velrilia.projects.dart.legacy.common.data.db.PlaceDB).\n"
                  + " Expected:\n" + _infoPlaceDbClass + "\n"
                  + " Found:\n" + _existingPlaceDbClass);
        }
        // HistoricalSuggestionDB expects four non-null columns, with lastUsed stored as INTEGER.
        final HashMap<String, TableInfo.Column> _columnMapHistoricalSuggestionDbClass = new HashMap<String, TableInfo.Column>(4);
        _columnMapHistoricalSuggestionDbClass.put("internalId", new TableInfo.Column("internalId", "INTEGER", true, 1, null, 1));
        _columnMapHistoricalSuggestionDbClass.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnMapHistoricalSuggestionDbClass.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnMapHistoricalSuggestionDbClass.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoricalSuggestionDbClass = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoricalSuggestionDbClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoricalSuggestionDbClass = new TableInfo("HistoricalSuggestionDB", _columnMapHistoricalSuggestionDbClass, _foreignKeysHistoricalSuggestionDbClass, _indicesHistoricalSuggestionDbClass);
        final TableInfo _existingHistoricalSuggestionDbClass = TableInfo.read(db, "HistoricalSuggestionDB");
        if (! _infoHistoricalSuggestionDbClass.equals(_existingHistoricalSuggestionDbClass)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoricalSuggestionDB(dk.velrilia.projects.dart.legacy.common.data.db.HistoricalSuggestionDB).\n"
                  + " Expected:\n" + _infoHistoricalSuggestionDbClass + "\n"
                  + " Found:\n" + _existingHistoricalSuggestionDbClass);
        }
        // FavourizedItemDB expects five columns, with isFavourized held as INTEGER.
        final HashMap<String, TableInfo.Column> _columnMapFavourizedItemDbClass = new HashMap<String, TableInfo.Column>(5);
        _columnMapFavourizedItemDbClass.put("internalId", new TableInfo.Column("internalId", "INTEGER", true, 1, null, 1));
        _columnMapFavourizedItemDbClass.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnMapFavourizedItemDbClass.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnMapFavourizedItemDbClass.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnMapFavourizedItemDbClass.put("isFavourized", new TableInfo.Column("isFavourized", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavourizedItemDbClass = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavourizedItemDbClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavourizedItemDbClass = new TableInfo("FavourizedItemDB", _columnMapFavourizedItemDbClass, _foreignKeysFavourizedItemDbClass, _indicesFavourizedItemDbClass);
        final TableInfo _existingFavourizedItemDbClass = TableInfo.read(db, "FavourizedItemDB");
        if (! _infoFavourizedItemDbClass.equals(_existingFavourizedItemDbClass)) {
          return new RoomOpenHelper.ValidationResult(false, "FavourizedItemDB(dk.velrilia.projects.dart.legacy.common.data.db.FavourizedItemDB).\n"
                  + " Expected:\n" + _infoFavourizedItemDbClass + "\n"
                  + " Found:\n" + _existingFavourizedItemDbClass);
        }
        // RouteDB expects seven columns; routeColor and transitMode are INTEGER.
        final HashMap<String, TableInfo.Column> _columnMapRouteDbClass = new HashMap<String, TableInfo.Column>(7);
        _columnMapRouteDbClass.put("internalId", new TableInfo.Column("internalId", "INTEGER", true, 1, null, 1));
        _columnMapRouteDbClass.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnMapRouteDbClass.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnMapRouteDbClass.put("longName", new TableInfo.Column("longName", "TEXT", true, 0, null, 1));
        _columnMapRouteDbClass.put("routeColor", new TableInfo.Column("routeColor", "INTEGER", true, 0, null, 1));
        _columnMapRouteDbClass.put("shortName", new TableInfo.Column("shortName", "TEXT", true, 0, null, 1));
        _columnMapRouteDbClass.put("transitMode", new TableInfo.Column("transitMode", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRouteDbClass = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRouteDbClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRouteDbClass = new TableInfo("RouteDB", _columnMapRouteDbClass, _foreignKeysRouteDbClass, _indicesRouteDbClass);
        final TableInfo _existingRouteDbClass = TableInfo.read(db, "RouteDB");
        if (! _infoRouteDbClass.equals(_existingRouteDbClass)) {
          return new RoomOpenHelper.ValidationResult(false, "RouteDB(dk.velrilia.projects.dart.legacy.common.data.db.RouteDB).\n"
                  + " Expected:\n" + _infoRouteDbClass + "\n"
                  + " Found:\n" + _existingRouteDbClass);
        }
        // RouteDirectionDB is the only table whose expected TableInfo carries a foreign key.
        final HashMap<String, TableInfo.Column> _columnMapRouteDirectionDbClass = new HashMap<String, TableInfo.Column>(4);
        _columnMapRouteDirectionDbClass.put("internalId", new TableInfo.Column("internalId", "INTEGER", true, 1, null, 1));
        _columnMapRouteDirectionDbClass.put("routeDbId", new TableInfo.Column("routeDbId", "INTEGER", true, 0, null, 1));
        _columnMapRouteDirectionDbClass.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnMapRouteDirectionDbClass.put("routeDirection", new TableInfo.Column("routeDirection", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRouteDirectionDbClass = new HashSet<TableInfo.ForeignKey>(1);
        // Mirrors the FOREIGN KEY clause in createAllTables: routeDbId references
        // RouteDB.internalId with CASCADE on both delete and update.
        _foreignKeysRouteDirectionDbClass.add(new TableInfo.ForeignKey("RouteDB", "CASCADE", "CASCADE", Arrays.asList("routeDbId"), Arrays.asList("internalId")));
        final HashSet<TableInfo.Index> _indicesRouteDirectionDbClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRouteDirectionDbClass = new TableInfo("RouteDirectionDB", _columnMapRouteDirectionDbClass, _foreignKeysRouteDirectionDbClass, _indicesRouteDirectionDbClass);
        final TableInfo _existingRouteDirectionDbClass = TableInfo.read(db, "RouteDirectionDB");
        if (! _infoRouteDirectionDbClass.equals(_existingRouteDirectionDbClass)) {
          return new RoomOpenHelper.ValidationResult(false, "RouteDirectionDB(dk.velrilia.projects.dart.legacy.common.data.db.RouteDirectionDB).\n"
                  + " Expected:\n" + _infoRouteDirectionDbClass + "\n"
                  + " Found:\n" + _existingRouteDirectionDbClass);
        }
        // MobileDorvoRio has no internalId; id carries primary-key position 1, and because a
        // HashMap holds the columns, the order they are put in does not matter.
        final HashMap<String, TableInfo.Column> _columnMapMobileDorvoRioItem = new HashMap<String, TableInfo.Column>(7);
        _columnMapMobileDorvoRioItem.put("passengerType", new TableInfo.Column("passengerType", "TEXT", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("awardedScore", new TableInfo.Column("awardedScore", "REAL", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("scoreGoal", new TableInfo.Column("scoreGoal", "REAL", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("scorePercent", new TableInfo.Column("scorePercent", "INTEGER", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("scoreCurrency", new TableInfo.Column("scoreCurrency", "TEXT", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("monthOfTheYear", new TableInfo.Column("monthOfTheYear", "INTEGER", true, 0, null, 1));
        _columnMapMobileDorvoRioItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMobileDorvoRioItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMobileDorvoRioItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMobileDorvoRioItem = new TableInfo("MobileDorvoRio", _columnMapMobileDorvoRioItem, _foreignKeysMobileDorvoRioItem, _indicesMobileDorvoRioItem);
        final TableInfo _existingMobileDorvoRioItem = TableInfo.read(db, "MobileDorvoRio");
        if (! _infoMobileDorvoRioItem.equals(_existingMobileDorvoRioItem)) {
          // This message names an entity class from a different package from those of the other
          // six tables.
          return new RoomOpenHelper.ValidationResult(false, "MobileDorvoRio(dk.velrilia.projects.dart.legacy.feature.mobilefarecapping.presentation.model.MobileDorvoRioItem).\n"
                  + " Expected:\n" + _infoMobileDorvoRioItem + "\n"
                  + " Found:\n" + _existingMobileDorvoRioItem);
        }
        // Reached only when all seven tables matched; the null message goes with success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8d7758f95c6f2e45944c8d4f6e64cb40", "3c9b134ef3ed916a0d628d9ed4d0220b");
    // The delegate becomes the SQLite helper's callback, so create, open and migrate events reach
    // the methods above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openHelperDelegate)
        .build();
    // The factory supplied in config builds the concrete helper from this configuration.
    final SupportSQLiteOpenHelper _db = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  /**
   * Registers the seven data tables for change tracking; both maps are empty because the schema
   * defines no shadow tables or views, and a new table must be listed here to produce
   * invalidations.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StopDB","PlaceDB","HistoricalSuggestionDB","FavourizedItemDB","RouteDB","RouteDirectionDB","MobileDorvoRio");
  }

  /**
   * No automatic migrations are defined, so the list is always empty and autoMigrationSpecsMap
   * goes unused.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  /**
   * No auto-migration spec classes are required, so a new empty set is returned.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO type to the converter classes reported by a static method of its implementation;
   * FavourizedItemDao uses FavouriteItemDao, the class getStopDao builds, and PlaceMarker is
   * mapped through DatabaseDependencies.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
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
   * Double-checked lazy creation: the unlocked check returns the cached DAO once it is set, and
   * the second check inside the lock keeps two racing threads from both building one. Example:
   * threads A and B both see null; A takes the lock and creates the FavouriteItemDao; B then
   * enters, finds it set and returns A's instance.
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
   * Same double-checked pattern as getStopDao, building one HistoricalSuggestionDaoImpl.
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
   * Same pattern, creating one PlaceDaoImpl on first call.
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
   * Same pattern; the object built is a RouteDaoImpl.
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
   * Same pattern; the object built is a RouteDirectionDaoImpl.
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
   * Same pattern for MobileDorvoRioDaoImpl; every getter locks on this instance, so creation in
   * one getter briefly blocks the slow paths of the others.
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

  /** Empties every table in one transaction. */
  @Override
  public void clearAllTables() {
    // Fetching the writable database may open it; room_master_table is not in the list below, so
    // the identity hash survives the clear.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls back, so no table is left half cleared.
    beginTransaction();
    try {
      // Defers foreign key checks to commit, so deleting RouteDB before RouteDirectionDB in the
      // loop does not trip the constraint partway through.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Table names come from this fixed array and are quoted with backticks inside each DELETE.
      for (String table : new String[] {"StopDB", "PlaceDB", "HistoricalSuggestionDB", "FavourizedItemDB", "RouteDB", "RouteDirectionDB", "MobileDorvoRio"}) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      // Marks success only after all seven deletes ran.
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  /**
   * Cache for stopDBModel; unlike the other caches it is read only inside a synchronized method.
   */
  public volatile StopDao _stopDBModel;

  /**
   * Locks on this for every call, not only the first, taking the same lock as the other getters'
   * slow paths, and creates one StopDaoImpl lazily.
   */
  @Override
  public synchronized StopDao stopDBModel() {
    if (_stopDBModel == null) {
      _stopDBModel = new StopDaoImpl(this);
    }
    return _stopDBModel;
  }
}
