/*
 * Abstract Room database declaring seven DAO accessors that WelriRoDatabase_Impl implements with
 * lazily cached instances. The return type decides which DAO each accessor gives, so getStopDao
 * returns a FavourizedItemDao and stopDBModel returns a StopDao.
 */
package dk.velrilia.projects.dart.legacy.common.data.db;

import app.places.FavourizedItemDao;
import app.places.HistoricalSuggestionDao;
import app.places.MobileDorvoRioDao;
import app.places.PlaceDao;
import app.places.RouteDao;
import app.places.RouteDirectionDao;
import app.places.StopDao;

import androidx.room.RoomDatabase;

public abstract class WelriRoDatabase extends RoomDatabase {
  public abstract FavourizedItemDao getStopDao();

  public abstract HistoricalSuggestionDao getRouteDao();

  public abstract PlaceDao getPlaceDao();

  public abstract RouteDao getHistoricalSuggestionDao();

  public abstract RouteDirectionDao getFavourizedItemDao();

  public abstract MobileDorvoRioDao getMobileDorvoRioDao();

  public abstract StopDao stopDBModel();
}
