/*
 * Assembles, per component, the chain that turns an OkHttpClient, a base HttpUrl, a
 * LocalizationService and a cache File into the RemoteDataSource returned by createDataSource.
 * builder yields a FactoryImpl whose create null-checks the inputs and constructs a ComponentImpl.
 * Its constructor runs initialize, which links cache, client, Retrofit, API, repository and
 * finally the localized service, each provider reading the ones assigned before it.
 */
package app.di5;

import app.dorvorio.LocalizedDorvoRioFactory;
import app.dorvorio.LocalizedDorvoRioService;
import app.dorvorio.MobileDorvoRioRepository;
import app.dorvorio.MobileDorvoRioRepositoryFactory;
import app.mfc.MobileDorvoRioApi;

import retrofit2.Retrofit;

import localization.LocalizationService;

import network.ApiModule;
import network.CacheModule;
import network.ClientModule;
import network.ConverterModule;
import network.RetrofitModule;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import dagger.internal.DoubleCheck;

import java.io.File;

public final class ComponentFactory {

    /**
     * Each call returns a new FactoryImpl, which holds no state.
     */
    public static DataSourceProvider.Factory builder() {
        return new FactoryImpl();
    }

    public static final class ComponentImpl extends DataSourceProvider {

        public Provider<OkHttpClient> appProvider;

        public Provider<File> fileProvider;

        public Provider<okhttp3.Cache> configProvider;

        public Provider<OkHttpClient> apiProvider;

        public Provider<HttpUrl> sessionProvider;

        public Provider<Retrofit> clockProvider;

        public Provider<MobileDorvoRioApi> cacheProvider;

        public Provider<MobileDorvoRioRepository> repositoryProvider;

        public Provider<LocalizationService> dispatcherProvider;

        public Provider<LocalizedDorvoRioService> useCaseProvider;

        public final ComponentImpl component = this;

        /**
         * useCaseProvider is a DoubleCheck, so every call on one component returns the instance
         * built on the first call.
         */
        @Override
        public RemoteDataSource createDataSource() {
            return useCaseProvider.get();
        }

        /**
         * Order matters: each factory receives the earlier fields' current values, so moving a
         * line above its inputs would hand it a null provider. Calling this again replaces every
         * memoizing wrapper, so later createDataSource calls would build new instances.
         */
        public final void initialize(OkHttpClient appClient, HttpUrl apiUrl, LocalizationService dispatcher, File cacheFile) {
            this.appProvider = InstanceFactory.create(appClient);
            this.fileProvider = InstanceFactory.create(cacheFile);
            // SingleCheck memoizes the Cache and the client without locking, and the repository
            // and service get DoubleCheck's locked memoization. The Retrofit and API providers are
            // stored without either wrapper.
            this.configProvider = SingleCheck.provider(CacheModule.provideCache(this.fileProvider));
            this.apiProvider = SingleCheck.provider(ClientModule.provideClient(this.appProvider, this.configProvider));
            this.sessionProvider = InstanceFactory.create(apiUrl);
            this.clockProvider = RetrofitModule.provideRetrofit(this.apiProvider, this.sessionProvider, ConverterModule.provideConverter());
            this.cacheProvider = ApiModule.provideApi(this.clockProvider);
            this.repositoryProvider = DoubleCheck.provider(MobileDorvoRioRepositoryFactory.create(this.cacheProvider));
            this.dispatcherProvider = InstanceFactory.create(dispatcher);
            this.useCaseProvider = DoubleCheck.provider(LocalizedDorvoRioFactory.create(this.repositoryProvider, this.dispatcherProvider));
        }

        public ComponentImpl(OkHttpClient appClient, HttpUrl apiUrl, LocalizationService dispatcher, File cacheFile) {
            initialize(appClient, apiUrl, dispatcher, cacheFile);
        }
    }

    public static final class FactoryImpl implements DataSourceProvider.Factory {

        public FactoryImpl() {
        }

        @Override
        public DataSourceProvider create(OkHttpClient appClient, HttpUrl apiUrl, LocalizationService dispatcher, File cacheFile) {
            // All four arguments go through Preconditions.checkNotNull before any provider is built.
            Preconditions.checkNotNull(appClient);
            Preconditions.checkNotNull(apiUrl);
            Preconditions.checkNotNull(dispatcher);
            Preconditions.checkNotNull(cacheFile);
            // Each call builds an independent component, so cached instances are never shared
            // between two created providers.
            return new ComponentImpl(appClient, apiUrl, dispatcher, cacheFile);
        }
    }
}
