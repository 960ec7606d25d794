package app.di.component;

import app.account4.UserSession;
import app.location2.LocationProvider;
import app.payment3.UrlOpener;
import app.tickets.api.TicketsApi;
import app.time.ServerTimeProvider;

/**
 * Holds slots rather than values, so nothing is resolved until get() is called.
 */
public final class ComponentStoreFactory implements sr.d_2<TicketServiceImpl> {
  public final sr.h_2<TicketsApi> ticketsApi;

  public final sr.h_2<app.cash.sqldelight.db.SqlDriver> sqlDriver;

  public final sr.h_2<ServerTimeProvider> serverTime;

  public final sr.h_2<UrlOpener> urlOpener;

  public final sr.h_2<UserSession> userSession;

  public final sr.h_2<LocationProvider> location;

  public ComponentStoreFactory(sr.h_2<TicketsApi> ticketsApi, sr.h_2<app.cash.sqldelight.db.SqlDriver> sqlDriver,
      sr.h_2<ServerTimeProvider> serverTime, sr.h_2<UrlOpener> urlOpener,
      sr.h_2<UserSession> userSession, sr.h_2<LocationProvider> location) {
    this.ticketsApi = ticketsApi;
    this.sqlDriver = sqlDriver;
    this.serverTime = serverTime;
    this.urlOpener = urlOpener;
    this.userSession = userSession;
    this.location = location;
  }

  public static ComponentStoreFactory of(sr.h_2<TicketsApi> ticketsApi, sr.h_2<app.cash.sqldelight.db.SqlDriver> sqlDriver,
      sr.h_2<ServerTimeProvider> serverTime, sr.h_2<UrlOpener> urlOpener,
      sr.h_2<UserSession> userSession, sr.h_2<LocationProvider> location) {
    return new ComponentStoreFactory(ticketsApi, sqlDriver, serverTime, urlOpener, userSession, location);
  }

  /**
   * The argument order matches the TicketServiceImpl constructor; keep both in step when adding a
   * dependency.
   */
  public static TicketServiceImpl create(TicketsApi ticketsApi, app.cash.sqldelight.db.SqlDriver sqlDriver,
      ServerTimeProvider serverTime, UrlOpener urlOpener, UserSession userSession, LocationProvider location) {
    return new TicketServiceImpl(ticketsApi, sqlDriver, serverTime, urlOpener, userSession, location);
  }

  /**
   * Calls get() on all six slots on every call, left to right as Java evaluates arguments, and
   * builds a new TicketServiceImpl each time.
   */
  @Override
  public TicketServiceImpl get() {
    return create(ticketsApi.get(), sqlDriver.get(), serverTime.get(), urlOpener.get(), userSession.get(), location.get());
  }
}
