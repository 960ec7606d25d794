/*
 * Creates a TicketServiceImpl from six providers: get pulls one value from each, in constructor
 * order, and passes them to a new instance. The factory does no caching, so every get yields a new
 * service; ComponentImpl wraps it in DoubleCheck to share one.
 */
package app.di.component;

import app.account4.UserSession;
import app.location2.LocationProvider;
import app.payment3.UrlOpener;
import app.tickets.api.TicketsApi;
import app.time.ServerTimeProvider;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ComponentStoreFactory implements Factory<TicketServiceImpl> {
  public final Provider<TicketsApi> ticketsApi;

  public final Provider<app.cash.sqldelight.db.SqlDriver> sqlDriver;

  public final Provider<ServerTimeProvider> serverTime;

  public final Provider<UrlOpener> urlOpener;

  public final Provider<UserSession> userSession;

  public final Provider<LocationProvider> location;

  /**
   * Stores the providers without calling them, so nothing resolves, and nothing can fail, until
   * get.
   */
  public ComponentStoreFactory(Provider<TicketsApi> ticketsApi, Provider<app.cash.sqldelight.db.SqlDriver> sqlDriver,
      Provider<ServerTimeProvider> serverTime, Provider<UrlOpener> urlOpener,
      Provider<UserSession> userSession, Provider<LocationProvider> location) {
    this.ticketsApi = ticketsApi;
    this.sqlDriver = sqlDriver;
    this.serverTime = serverTime;
    this.urlOpener = urlOpener;
    this.userSession = userSession;
    this.location = location;
  }

  public static ComponentStoreFactory of(Provider<TicketsApi> ticketsApi, Provider<app.cash.sqldelight.db.SqlDriver> sqlDriver,
      Provider<ServerTimeProvider> serverTime, Provider<UrlOpener> urlOpener,
      Provider<UserSession> userSession, Provider<LocationProvider> location) {
    return new ComponentStoreFactory(ticketsApi, sqlDriver, serverTime, urlOpener, userSession, location);
  }

  /**
   * Static path for callers that already hold all six values, bypassing providers.
   */
  public static TicketServiceImpl create(TicketsApi ticketsApi, app.cash.sqldelight.db.SqlDriver sqlDriver,
      ServerTimeProvider serverTime, UrlOpener urlOpener, UserSession userSession, LocationProvider location) {
    return new TicketServiceImpl(ticketsApi, sqlDriver, serverTime, urlOpener, userSession, location);
  }

  @Override
  public TicketServiceImpl get() {
    // Arguments resolve left to right, so ticketsApi.get runs first and a failure there stops the
    // remaining gets.
    return create(ticketsApi.get(), sqlDriver.get(), serverTime.get(), urlOpener.get(), userSession.get(), location.get());
  }
}
