package app.inject.components;

import app.preferences.api.PreferenceProductApi;

import app.preferences.favorite.ActivityComponent;
import app.preferences.favorite.FavoriteProductServiceImpl;
import app.preferences.favorite.PreferenceProductRepository;

import fv.t_2;

import pu.A_2;
import pu.w;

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
        public ApiProvider create(A_2 client, w baseUrl) {
            g_2.b(client);
            g_2.b(baseUrl);
            return new ComponentImpl(client, baseUrl);
        }
    }

    public static final class ComponentImpl implements ApiProvider {
        public h_2<FavoriteProductServiceImpl> componentProvider;
        public h_2<A_2> modelProvider;
        public h_2<PreferenceProductApi> interceptorProvider;
        public h_2<t_2> repositoryProvider;
        public final ComponentImpl self = this;
        public h_2<w> viewProvider;

        public ComponentImpl(A_2 client, w baseUrl) {
            initialize(client, baseUrl);
        }

        /**
         * Order matters. Each create call captures the field values at that moment, so a provider
         * assigned later would be passed as null.
         */
        public final void initialize(A_2 client, w baseUrl) {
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
