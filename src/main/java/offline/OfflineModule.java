/*
 * Builds the payment-methods component: Factory.create checks its five arguments and constructs
 * Component, whose initialize step wraps the directory and client in providers. Each request for a
 * PaymentMethodsService runs a chain that builds a Retrofit instance on the shared client, then an
 * API client, then a new PaymentMethodsRepository holding the user session. The cache and the
 * derived client come from single-check providers, so all repositories from one component share
 * them.
 */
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
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

public final class OfflineModule {
   public static PaymentMethodsComponent.Factory createFactory() {
      return new OfflineModule.Factory();
   }

   public static final class Component extends PaymentMethodsComponent {
      public final OfflineModule.Component self;
      public Provider<OkHttpClient> configProvider;
      public Provider<File> fileProvider;
      public Provider<Cache> cacheProvider;
      public Provider<OkHttpClient> clientProvider;
      public final UserSession dependencies;
      public final HttpUrl settings;

      public Component(OkHttpClient client, HttpUrl settings, UrlOpener urlOpener, UserSession dependencies, File directory) {
         this.self = this;
         this.settings = settings;
         this.dependencies = dependencies;
         // initialize must run before any create method, because createHttpClient reads
         // clientProvider, which is null until it is set here.
         this.initialize(client, settings, urlOpener, dependencies, directory);
      }

      @Override
      public PaymentMethodsService createPaymentMethodsService() {
         return this.createService();
      }

      /**
       * Each call constructs a new repository; only the client and cache beneath it come from
       * cached providers.
       */
      public PaymentMethodsRepository createService() {
         return new PaymentMethodsRepository(this.createCache(), this.dependencies);
      }

      public PaymentMethodsApi createCache() {
         return AuthClientFactory.provideClient(this.createHttpClient());
      }

      public Retrofit createHttpClient() {
         // Combines the shared client from clientProvider with the stored HttpUrl settings and a
         // logger to produce the Retrofit instance.
         return SessionFactory.provideSession(this.clientProvider.get(), this.settings, LoggerFactory.provideLogger());
      }

      // The client provider is built on a single cache backed by the given directory.
      public void initialize(OkHttpClient client, HttpUrl settings, UrlOpener urlOpener, UserSession dependencies, File directory) {
         this.configProvider = InstanceFactory.create(client);
         this.fileProvider = InstanceFactory.create(directory);
         // SingleCheck keeps the first Cache created from the directory, so later get calls reuse
         // it instead of building another.
         this.cacheProvider = SingleCheck.provider(FileStoreFactory.create(this.fileProvider));
         // The client is derived from the given OkHttpClient and the cached Cache, and it is also
         // kept after its first get.
         this.clientProvider = SingleCheck.provider(ServiceFactory.create(this.configProvider, this.cacheProvider));
      }
   }

   public static final class Factory implements PaymentMethodsComponent.Factory {
      public Factory() {
      }

      @Override
      public PaymentMethodsComponent create(OkHttpClient client, HttpUrl settings, UrlOpener urlOpener, UserSession session, File directory) {
         // Every argument, urlOpener included, goes through Preconditions.checkNotNull before construction; the
         // component itself does no null checks.
         Preconditions.checkNotNull(client);
         Preconditions.checkNotNull(settings);
         Preconditions.checkNotNull(urlOpener);
         Preconditions.checkNotNull(session);
         Preconditions.checkNotNull(directory);
         return new OfflineModule.Component(client, settings, urlOpener, session, directory);
      }
   }
}
