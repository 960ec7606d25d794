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

import sr.e_2;
import sr.g_2;
import sr.h_2;
import sr.j_2;

import java.io.File;

public final class ComponentFactory {

    /**
     * Each call returns a new factory; FactoryImpl keeps no state, so instances are
     * interchangeable.
     */
    public static DataSourceProvider.Factory builder() {
        return new FactoryImpl();
    }

    public static final class ComponentImpl extends DataSourceProvider {

        public h_2<OkHttpClient> appProvider;

        public h_2<File> fileProvider;

        public h_2<okhttp3.Cache> configProvider;

        public h_2<OkHttpClient> apiProvider;

        public h_2<HttpUrl> sessionProvider;

        public h_2<Retrofit> clockProvider;

        public h_2<MobileDorvoRioApi> cacheProvider;

        public h_2<MobileDorvoRioRepository> repositoryProvider;

        public h_2<LocalizationService> dispatcherProvider;

        public h_2<LocalizedDorvoRioService> useCaseProvider;

        /**
         * Self-reference; it always points at this same object.
         */
        public final ComponentImpl component = this;

        @Override
        public RemoteDataSource createDataSource() {
            // Relies on initialize having run, which the constructor does; before that the field
            // is null.
            return useCaseProvider.get();
        }

        /**
         * Order matters: each provider is built from fields assigned on earlier lines, and an
         * unassigned field is still null. Moving a line below one that reads its field would pass
         * null into a module call.
         */
        public final void initialize(OkHttpClient appClient, HttpUrl apiUrl, LocalizationService dispatcher, File cacheFile) {
            this.appProvider = e_2.a(appClient);
            this.fileProvider = e_2.a(cacheFile);
            this.configProvider = j_2.a(CacheModule.provideCache(this.fileProvider));
            this.apiProvider = j_2.a(ClientModule.provideClient(this.appProvider, this.configProvider));
            this.sessionProvider = e_2.a(apiUrl);
            this.clockProvider = RetrofitModule.provideRetrofit(this.apiProvider, this.sessionProvider, ConverterModule.provideConverter());
            this.cacheProvider = ApiModule.provideApi(this.clockProvider);
            this.repositoryProvider = sr.c_2.d(MobileDorvoRioRepositoryFactory.create(this.cacheProvider));
            this.dispatcherProvider = e_2.a(dispatcher);
            this.useCaseProvider = sr.c_2.d(LocalizedDorvoRioFactory.create(this.repositoryProvider, this.dispatcherProvider));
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
            // All four arguments go through g_2.b before any provider is built.
            g_2.b(appClient);
            g_2.b(apiUrl);
            g_2.b(dispatcher);
            g_2.b(cacheFile);
            return new ComponentImpl(appClient, apiUrl, dispatcher, cacheFile);
        }
    }
}
