/*
 * Assembles the ticket feature's dependency graph. The builder null-checks nine external inputs.
 * The component then wires them into providers that lead from an HTTP client, cache file and base
 * URL, through an intercepted client, Retrofit and the tickets API, to one shared
 * TicketServiceImpl. Each getTicketsService call wraps that service, with the localization input,
 * in a new CachedTicketsService.
 */
package app.di.component;

import app.account4.UserSession;
import app.location2.LocationProvider;
import app.network4.ConverterModule;
import app.network4.HttpCacheModule;
import app.network4.InterceptedClientFactory;
import app.network4.RetrofitFactory;
import app.network4.TicketsApiFactory;
import app.payment3.UrlOpener;
import app.ticket.TicketsService;
import app.tickets.api.TicketsApi;
import app.time.ServerTimeProvider;
import java.io.File;
import localization.LocalizationService;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

public final class ComponentFactory {
  /**
   * Returns a new builder on every call; the builder has no fields, so one instance can create any
   * number of independent components.
   */
  public static TicketsComponent.ComponentFactory create() {
    return new ComponentBuilder();
  }

  public static final class ComponentBuilder implements TicketsComponent.ComponentFactory {
    public ComponentBuilder() {}

    /**
     * All nine arguments pass through Preconditions.checkNotNull before anything is constructed. They are then
     * handed to ComponentImpl in the same order.
     */
    @Override
    public TicketsComponent create(okhttp3.OkHttpClient interceptor, okhttp3.HttpUrl resolver, app.cash.sqldelight.db.SqlDriver monitor,
        ServerTimeProvider eventBus, LocalizationService manager, UrlOpener replacement,
        UserSession transformIdProvider, LocationProvider extractor, java.io.File cacheFile) {
      // A null argument throws at once, before any provider exists, so a component is never left
      // half-wired; the first null in parameter order is the one that fails.
      Preconditions.checkNotNull(interceptor);
      Preconditions.checkNotNull(resolver);
      Preconditions.checkNotNull(monitor);
      Preconditions.checkNotNull(eventBus);
      Preconditions.checkNotNull(manager);
      Preconditions.checkNotNull(replacement);
      Preconditions.checkNotNull(transformIdProvider);
      Preconditions.checkNotNull(extractor);
      Preconditions.checkNotNull(cacheFile);
      return new ComponentImpl(interceptor, resolver, monitor, eventBus, manager, replacement, transformIdProvider, extractor, cacheFile);
    }
  }

  public static final class ComponentImpl extends TicketsComponent {
    public Provider<okhttp3.OkHttpClient> okHttpClientSlot;

    public Provider<File> cacheFileSlot;

    public Provider<okhttp3.Cache> httpCacheSlot;

    public Provider<okhttp3.OkHttpClient> interceptedClientSlot;

    public Provider<okhttp3.HttpUrl> baseUrlSlot;

    public Provider<retrofit2.Retrofit> retrofitSlot;

    public Provider<TicketsApi> ticketsApiSlot;

    public Provider<app.cash.sqldelight.db.SqlDriver> sqlDriverSlot;

    public Provider<ServerTimeProvider> serverTimeSlot;

    public Provider<UrlOpener> urlOpenerSlot;

    public Provider<UserSession> userSessionSlot;

    public Provider<LocationProvider> locationProviderSlot;

    public Provider<TicketServiceImpl> ticketServiceSlot;

    public final ComponentImpl self = this;

    /**
     * Kept as a plain field rather than a provider because cachedTicketsService passes it straight
     * into each new wrapper.
     */
    public final LocalizationService managerParam;

    public ComponentImpl(okhttp3.OkHttpClient interceptor, okhttp3.HttpUrl resolver, app.cash.sqldelight.db.SqlDriver monitor,
        ServerTimeProvider eventBus, LocalizationService manager, UrlOpener replacement,
        UserSession transformIdProvider, LocationProvider extractor, java.io.File cacheFile) {
      this.managerParam = manager;
      // Must run in the constructor: every slot stays null until initialize assigns it, and
      // getTicketsService reads ticketServiceSlot.
      initialize(interceptor, resolver, monitor, eventBus, manager, replacement, transformIdProvider, extractor, cacheFile);
    }

    @Override
    public TicketsService getTicketsService() {
      return cachedTicketsService();
    }

    public final void initialize(okhttp3.OkHttpClient interceptor, okhttp3.HttpUrl resolver, app.cash.sqldelight.db.SqlDriver monitor,
        ServerTimeProvider eventBus, LocalizationService manager, UrlOpener replacement,
        UserSession transformIdProvider, LocationProvider extractor, java.io.File cacheFile) {
      // InstanceFactory hands back the same caller-supplied object on every get.
      this.okHttpClientSlot = InstanceFactory.create(interceptor);
      this.cacheFileSlot = InstanceFactory.create(cacheFile);
      // Slots are assigned in dependency order because each factory receives the provider object
      // itself, so a slot passed before it is set would be captured as null. SingleCheck keeps the
      // first cache it builds for later calls.
      this.httpCacheSlot = SingleCheck.provider(HttpCacheModule.httpCache(cacheFileSlot));
      this.interceptedClientSlot = SingleCheck.provider(InterceptedClientFactory.interceptedClient(okHttpClientSlot, httpCacheSlot));
      this.baseUrlSlot = InstanceFactory.create(resolver);
      // Not wrapped in SingleCheck or DoubleCheck here, so any reuse of the Retrofit depends on
      // what RetrofitFactory returns.
      this.retrofitSlot = RetrofitFactory.retrofit(interceptedClientSlot, baseUrlSlot, ConverterModule.moshi());
      this.ticketsApiSlot = TicketsApiFactory.ticketsApi(retrofitSlot);
      this.sqlDriverSlot = InstanceFactory.create(monitor);
      this.serverTimeSlot = InstanceFactory.create(eventBus);
      this.urlOpenerSlot = InstanceFactory.create(replacement);
      this.userSessionSlot = InstanceFactory.create(transformIdProvider);
      this.locationProviderSlot = InstanceFactory.create(extractor);
      // DoubleCheck builds TicketServiceImpl on the first get and returns that same instance
      // afterwards, across threads too, so every wrapper shares one service.
      this.ticketServiceSlot = DoubleCheck.provider(ComponentStoreFactory.of(ticketsApiSlot, sqlDriverSlot, serverTimeSlot, urlOpenerSlot, userSessionSlot, locationProviderSlot));
    }

    /**
     * Each call makes a new wrapper, so two getTicketsService calls give two distinct
     * CachedTicketsService objects around the same TicketServiceImpl.
     */
    public final CachedTicketsService cachedTicketsService() {
      return new CachedTicketsService(ticketServiceSlot.get(), managerParam);
    }
  }
}
