package api;

import app.auth.api.AuthApi;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class MappedProviderFactory implements d_2<AuthApi> {

    private final h_2<Retrofit> serviceProvider;

    public MappedProviderFactory(h_2<Retrofit> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public AuthApi get() {
        return provide(serviceProvider.get());
    }

    /**
     * Static entry point: builds the service through the shared ServiceFactory.instance and passes
     * the result through g_2.e before returning it.
     */
    public static AuthApi provide(Retrofit service) {
        AuthApi instance = ServiceFactory.instance.createService(service);
        return g_2.e(instance);
    }
}
