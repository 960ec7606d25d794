/*
 * Builds the object graph behind ApiProvider. A builder takes an OkHttpClient and a base HttpUrl,
 * and the component wires them with a Moshi into a Retrofit, then a PreferenceProductApi, then a
 * FavoriteProductServiceImpl. Only the last provider is wrapped in DoubleCheck. The inner
 * factories keep no cache of their own, so the whole chain runs once, on the first getService()
 * call.
 */
package app.inject.components;

import app.preferences.api.PreferenceProductApi;

import app.preferences.favorite.ActivityComponent;
import app.preferences.favorite.FavoriteProductServiceImpl;
import app.preferences.favorite.PreferenceProductRepository;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ComponentFactory {
    public static ApiProvider.ApiClientFactory builder() {
        return new ComponentBuilderImpl();
    }

    public static final class ComponentBuilderImpl implements ApiProvider.ApiClientFactory {
        @Override // app.inject.components.ApiProvider.ApiClientFactory
        public ApiProvider create(OkHttpClient client, HttpUrl baseUrl) {
            // Both arguments are checked here, so a null fails when the component is created
            // rather than later, when getService() first resolves the chain.
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(baseUrl);
            return new ComponentImpl(client, baseUrl);
        }
    }

    public static final class ComponentImpl implements ApiProvider {
        public Provider<FavoriteProductServiceImpl> componentProvider;
        public Provider<OkHttpClient> modelProvider;
        public Provider<PreferenceProductApi> interceptorProvider;
        public Provider<Retrofit> repositoryProvider;
        public final ComponentImpl self = this;
        public Provider<HttpUrl> viewProvider;

        public ComponentImpl(OkHttpClient client, HttpUrl baseUrl) {
            initialize(client, baseUrl);
        }

        /**
         * The order of these steps is required. Each provider built here is passed into the next,
         * so moving a line above the one it depends on would hand a null field to a factory. The
         * client and URL are wrapped as constant providers.
         */
        public final void initialize(OkHttpClient client, HttpUrl baseUrl) {
            this.modelProvider = InstanceFactory.create(client);
            this.viewProvider = InstanceFactory.create(baseUrl);
            this.repositoryProvider = ThreeDepServiceFactory.create(this.modelProvider, this.viewProvider, ConfigServiceFactory.create());
            this.interceptorProvider = PreferenceProductApiFactory.create(this.repositoryProvider);
            // DoubleCheck makes this provider compute its value once under a lock and return that
            // same instance on every later get().
            this.componentProvider = DoubleCheck.provider(ActivityComponent.scoped(this.interceptorProvider));
        }

        @Override // app.inject.components.ApiProvider
        public PreferenceProductRepository getService() {
            return this.componentProvider.get();
        }
    }
}
