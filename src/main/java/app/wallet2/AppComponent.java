/*
 * Builds a dependency graph whose end product is one WalletServiceImpl. ComponentFactory.create
 * null-checks nine inputs and passes them to ComponentImpl. Its initialize wraps the inputs in
 * InstanceFactory providers and stacks derived providers on top: a disk cache and HTTP client,
 * then Retrofit, two API clients, a validation cache factory, an AccordionViewModel and a service
 * manager factory. getComponent reads the service from a DoubleCheck provider. Providers must be
 * assigned in dependency order, because each factory receives the provider fields as they stand at
 * that moment.
 */
package app.wallet2;

import app.agreement.module.ApiClientFactory;
import app.agreement.module.ClientFactory;
import app.agreement.module.ConfigFactory;
import app.agreement.module.FileStorageFactory;
import app.agreement.module.ObjectFactory;
import app.agreement.module.SessionFactory;
import app.coroutines.DispatcherSet;
import app.payment3.UrlOpener;
import app.time.ServerTimeProvider;
import app.wallet.data.ValidationObjectDBCacheFactoryImpl;
import app.wallet.data.WalletValidationObjectsDBCache;
import app.wallet4.AccordionViewModel;
import app.wallet4.ServiceManagerFactoryImpl;
import app.wallet4.WalletServiceImpl;
import app.wallet4.WalletServiceImplFactory;
import app.wallet4.WalletValidationServiceManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import localization.LocalizationService;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import app.cash.sqldelight.db.SqlDriver;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.SingleCheck;

import wallet.api.WalletApi;
import wallet.api.WalletDorvoRioApi;

import java.io.File;

public final class AppComponent {
    /**
     * Returns a fresh ComponentFactory on each call, and its constructor ignores the null
     * ModuleHolder.
     */
    public static AppComponent2.Factory factory(){
        return new ComponentFactory(null);
    }

    /**
     * Every provider field is filled once, from the constructor, so the graph is complete before
     * getComponent can be called.
     */
    public static final class ComponentImpl extends AppComponent2 {
        public Provider<OkHttpClient> okHttpClientInstance;

        public Provider<File> fileProvider;

        /**
         * SingleCheck keeps the first Cache built from the file and returns it on later gets.
         */
        public Provider<Cache> httpCacheProvider;

        /**
         * Built from the input client plus the cache, unlike okHttpClientInstance, which is the
         * input itself.
         */
        public Provider<OkHttpClient> okHttpClientProvider;

        public Provider<HttpUrl> baseUrlProvider;

        public Provider<Retrofit> retrofitProvider;

        public Provider<WalletApi> walletApiProvider;

        public Provider<SqlDriver> sqlDriverProvider;

        public Provider<UrlOpener> urlOpenerProvider;

        public Provider<WalletDorvoRioApi> dorvoRioApiProvider;

        public Provider<DispatcherSet> dispatcherSetProvider;

        public Provider<WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory> validationObjectDBCacheFactoryProvider;

        public Provider<ServerTimeProvider> serverTimeProvider;

        public Provider<CoroutineScope> coroutineScopeProvider;

        /**
         * A plain object, not a Provider: it is created once during initialize and shared by the
         * service manager factory.
         */
        public AccordionViewModel accordionViewModel;

        public Provider<WalletValidationServiceManager.ServiceManagerFactory> serviceManagerFactoryProvider;

        public Provider<WalletServiceImpl> walletServiceProvider;

        /**
         * Always refers to this same instance.
         */
        public final ComponentImpl componentImpl = this;

        /**
         * Delegates to the nine-argument constructor and drops the ModuleHolder.
         */
        public ComponentImpl(OkHttpClient okHttpClientParam, HttpUrl baseUrlParam, SqlDriver sqlDriverParam, LocalizationService localizationServiceParam, File fileParam, ServerTimeProvider serverTimeProviderParam, UrlOpener urlOpenerParam, DispatcherSet dispatcherSetParam, CoroutineScope coroutineScopeParam, ModuleHolder moduleHolder) {
            this(okHttpClientParam, baseUrlParam, sqlDriverParam, localizationServiceParam, fileParam, serverTimeProviderParam, urlOpenerParam, dispatcherSetParam, coroutineScopeParam);
        }

        public ComponentImpl(OkHttpClient okHttpClientParam, HttpUrl baseUrlParam, SqlDriver sqlDriverParam, LocalizationService localizationServiceParam, File fileParam, ServerTimeProvider serverTimeProviderParam, UrlOpener urlOpenerParam, DispatcherSet dispatcherSetParam, CoroutineScope coroutineScopeParam) {

            initialize(okHttpClientParam, baseUrlParam, sqlDriverParam, localizationServiceParam, fileParam, serverTimeProviderParam, urlOpenerParam, dispatcherSetParam, coroutineScopeParam);
        }

        public final void initialize(final OkHttpClient okHttpClientParam, final HttpUrl baseUrlParam, final SqlDriver sqlDriverParam, final LocalizationService localizationServiceParam, final File fileParam, final ServerTimeProvider serverTimeProviderParam, final UrlOpener urlOpenerParam, final DispatcherSet dispatcherSetParam, final CoroutineScope coroutineScopeParam) {
            // An InstanceFactory provider hands back the very object passed in, on every get.
            this.okHttpClientInstance = InstanceFactory.create(okHttpClientParam);
            this.fileProvider = InstanceFactory.create(fileParam);
            this.httpCacheProvider = SingleCheck.provider(FileStorageFactory.create(fileProvider));
            // Must follow the cache assignment; in the other order, ClientFactory would receive a
            // null httpCacheProvider.
            this.okHttpClientProvider = SingleCheck.provider(ClientFactory.create(okHttpClientInstance, httpCacheProvider));
            this.baseUrlProvider = InstanceFactory.create(baseUrlParam);
            // Not wrapped in SingleCheck or DoubleCheck; both walletApiProvider and
            // dorvoRioApiProvider read this provider.
            this.retrofitProvider = SessionFactory.create(okHttpClientProvider, baseUrlProvider, ConfigFactory.create());
            // Derives the WalletApi provider from retrofitProvider, with no SingleCheck or
            // DoubleCheck wrapper of its own.
            this.walletApiProvider = ObjectFactory.create(retrofitProvider);
            this.sqlDriverProvider = InstanceFactory.create(sqlDriverParam);
            this.urlOpenerProvider = InstanceFactory.create(urlOpenerParam);
            this.dorvoRioApiProvider = ApiClientFactory.create(retrofitProvider);
            this.dispatcherSetProvider = InstanceFactory.create(dispatcherSetParam);
            // Receives its own ConfigFactory.create() result, separate from the one passed to
            // SessionFactory.
            this.validationObjectDBCacheFactoryProvider = ValidationObjectDBCacheFactoryImpl.create(sqlDriverProvider, ConfigFactory.create(), dispatcherSetProvider);
            this.serverTimeProvider = InstanceFactory.create(serverTimeProviderParam);
            this.coroutineScopeProvider = InstanceFactory.create(coroutineScopeParam);
            // Built only after its five providers have been assigned: the API, time, cache
            // factory, dispatchers and scope.
            this.accordionViewModel = AccordionViewModel.create(walletApiProvider, serverTimeProvider, validationObjectDBCacheFactoryProvider, dispatcherSetProvider, coroutineScopeProvider);
            this.serviceManagerFactoryProvider = ServiceManagerFactoryImpl.createFactoryProvider(accordionViewModel);
            // Must come last, because it reads six providers assigned above. DoubleCheck creates
            // the service on the first get and returns that same instance afterwards, across
            // threads too.
            this.walletServiceProvider = DoubleCheck.provider(WalletServiceImplFactory.create(walletApiProvider, sqlDriverProvider, urlOpenerProvider, dorvoRioApiProvider, validationObjectDBCacheFactoryProvider, serviceManagerFactoryProvider));
        }

        @Override
        public WalletService getComponent(){
            return walletServiceProvider.get();
        }
    }

    /**
     * Validates the inputs, then builds a ComponentImpl; factory() hands out instances of this
     * class.
     */
    public static final class ComponentFactory implements AppComponent2.Factory {
        public ComponentFactory(ModuleHolder moduleHolder) {
            this();
        }

        public ComponentFactory() {
        }

        @Override
        public AppComponent2 create(
                OkHttpClient okHttpClient,
                HttpUrl baseUrl,
                SqlDriver sqlDriver,
                LocalizationService localizationService,
                File fileStorage,
                ServerTimeProvider serverTimeProvider,
                UrlOpener urlOpener,
                DispatcherSet dispatcherSet,
                CoroutineScope coroutineScope) {

                // A null input throws NullPointerException here, before any provider is created.
                Preconditions.checkNotNull(okHttpClient);
                Preconditions.checkNotNull(baseUrl);
                Preconditions.checkNotNull(sqlDriver);
                Preconditions.checkNotNull(localizationService);
                Preconditions.checkNotNull(fileStorage);
                Preconditions.checkNotNull(serverTimeProvider);
                Preconditions.checkNotNull(urlOpener);
                Preconditions.checkNotNull(dispatcherSet);
                Preconditions.checkNotNull(coroutineScope);

                // The trailing null selects the ModuleHolder overload, which discards it.
                return new ComponentImpl(okHttpClient,
                baseUrl,
                sqlDriver,
                localizationService,
                fileStorage,
                serverTimeProvider,
                urlOpener,
                dispatcherSet,
                        coroutineScope,
                        null
                );
        }
    }
}
