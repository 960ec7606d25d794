package app.inject.components;

import app.preferences.api.PreferenceProductApi;

import app.preferences.favorite.ActivityComponent;
import app.preferences.favorite.FavoriteProductServiceImpl;
import app.preferences.favorite.PreferenceProductRepository;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import sr.c_2;
import sr.e_2;
import sr.g_2;
import sr.h_2;

public final class ComponentFactory {
    public static ApiProvider.ApiClientFactory builder() {
        return new ComponentBuilderImpl();
    }

    public static final class ComponentBuilderImpl implements ApiProvider.ApiClientFactory {
        @Override // app.inject.components.ApiProvider.ApiClientFactory
        public ApiProvider create(OkHttpClient client, HttpUrl baseUrl) {
            g_2.b(client);
            g_2.b(baseUrl);
            return new ComponentImpl(client, baseUrl);
        }
    }

    public static final class ComponentImpl implements ApiProvider {
        public h_2<FavoriteProductServiceImpl> componentProvider;
        public h_2<OkHttpClient> modelProvider;
        public h_2<PreferenceProductApi> interceptorProvider;
        public h_2<Retrofit> repositoryProvider;
        public final ComponentImpl self = this;
        public h_2<HttpUrl> viewProvider;

        public ComponentImpl(OkHttpClient client, HttpUrl baseUrl) {
            initialize(client, baseUrl);
        }

        /**
         * Order matters. Each create call captures the field values at that moment, so a provider
         * assigned later would be passed as null.
         */
        public final void initialize(OkHttpClient client, HttpUrl baseUrl) {
            this.modelProvider = e_2.a(client);
            this.viewProvider = e_2.a(baseUrl);
            // ConfigServiceFactory.create() returns one shared instance, so every component uses
            // the same config factory.
            this.repositoryProvider = ThreeDepServiceFactory.create(this.modelProvider, this.viewProvider, ConfigServiceFactory.create());
            this.interceptorProvider = PreferenceProductApiFactory.create(this.repositoryProvider);
            this.componentProvider = c_2.d(ActivityComponent.scoped(this.interceptorProvider));
        }

        @Override // app.inject.components.ApiProvider
        public PreferenceProductRepository getService() {
            return this.componentProvider.get();
        }
    }
}
