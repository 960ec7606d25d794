package api;

import app.auth.api.AuthApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MappedProviderFactory implements Factory<AuthApi> {

    private final Provider<Retrofit> serviceProvider;

    public MappedProviderFactory(Provider<Retrofit> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public AuthApi get() {
        return provide(serviceProvider.get());
    }

    /**
     * Static entry point: builds the service through the shared ServiceFactory.INSTANCE and passes
     * the result through Preconditions.checkNotNullFromProvides before returning it.
     */
    public static AuthApi provide(Retrofit service) {
        AuthApi instance = ServiceFactory.INSTANCE.createService(service);
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
