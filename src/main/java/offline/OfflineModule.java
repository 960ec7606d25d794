package offline;

import app.account4.UserSession;
import app.network.AuthClientFactory;
import app.network.FileStoreFactory;
import app.network.LoggerFactory;
import app.network.ServiceFactory;
import app.network.SessionFactory;
import app.paymentmethods.api.PaymentMethodsApi;
import app.payment3.UrlOpener;
import app.paymentmethods.PaymentMethodsRepository;
import retrofit2.Retrofit;
import java.io.File;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import sr.e_2;
import sr.g_2;
import sr.h_2;
import sr.j_2;

public final class OfflineModule {
   /**
    * Returns a new factory on every call; no instance is kept.
    */
   public static PaymentMethodsComponent.Factory createFactory() {
      return new OfflineModule.Factory();
   }

   public static final class Component extends PaymentMethodsComponent {
      /**
       * Points at this same component; assigned first in the constructor, before initialize runs.
       */
      public final OfflineModule.Component self;
      public h_2<OkHttpClient> configProvider;
      public h_2<File> fileProvider;
      public h_2<Cache> cacheProvider;
      public h_2<OkHttpClient> clientProvider;
      public final UserSession dependencies;
      public final HttpUrl settings;

      public Component(OkHttpClient client, HttpUrl settings, UrlOpener urlOpener, UserSession dependencies, File directory) {
         this.self = this;
         this.settings = settings;
         this.dependencies = dependencies;
         // Must stay in the constructor: clientProvider is null until initialize runs, and
         // createHttpClient dereferences it.
         this.initialize(client, settings, urlOpener, dependencies, directory);
      }

      @Override
      public PaymentMethodsService createPaymentMethodsService() {
         // Each call builds a new repository, API and session; only the provider fields are reused
         // across calls.
         return this.createService();
      }

      public PaymentMethodsRepository createService() {
         return new PaymentMethodsRepository(this.createCache(), this.dependencies);
      }

      public PaymentMethodsApi createCache() {
         return AuthClientFactory.provideClient(this.createHttpClient());
      }

      public Retrofit createHttpClient() {
         return SessionFactory.provideSession(this.clientProvider.get(), this.settings, LoggerFactory.provideLogger());
      }

      // The client provider is built on a single cache backed by the given directory.
      public void initialize(OkHttpClient client, HttpUrl settings, UrlOpener urlOpener, UserSession dependencies, File directory) {
         this.configProvider = e_2.a(client);
         this.fileProvider = e_2.a(directory);
         // Depends on fileProvider, so fileProvider must be assigned first.
         this.cacheProvider = j_2.a(FileStoreFactory.create(this.fileProvider));
         // Needs both the config and cache providers, so it is assigned last.
         this.clientProvider = j_2.a(ServiceFactory.create(this.configProvider, this.cacheProvider));
      }
   }

   public static final class Factory implements PaymentMethodsComponent.Factory {
      public Factory() {
      }

      @Override
      public PaymentMethodsComponent create(OkHttpClient client, HttpUrl settings, UrlOpener urlOpener, UserSession session, File directory) {
         // Every argument, urlOpener included, goes through g_2.b before construction; the
         // component itself does no null checks.
         g_2.b(client);
         g_2.b(settings);
         g_2.b(urlOpener);
         g_2.b(session);
         g_2.b(directory);
         return new OfflineModule.Component(client, settings, urlOpener, session, directory);
      }
   }
}
