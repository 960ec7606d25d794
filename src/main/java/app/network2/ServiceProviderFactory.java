/*
 * Supplies the GarviVioApi for Dagger: get fetches a Retrofit from its provider on every call and
 * passes it to provide, which gets the service from NetworkModule.INSTANCE.provideApiService and
 * throws NullPointerException rather than returning null.
 */
package app.network2;

import app.garvivio.GarviVioApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceProviderFactory implements Factory<GarviVioApi> {

    public final Provider<Retrofit> serviceProvider;

    public ServiceProviderFactory(Provider<Retrofit> service) {
        this.serviceProvider = service;
    }

    @Override
    public GarviVioApi get() {
        Retrofit service = this.serviceProvider.get();
        return provide(service);
    }

    public static ServiceProviderFactory create(Provider<Retrofit> service) {
        return new ServiceProviderFactory(service);
    }

    /**
     * Callable directly with a Retrofit already in hand, skipping the provider.
     */
    public static GarviVioApi provide(Retrofit service) {
        GarviVioApi instance = NetworkModule.INSTANCE.provideApiService(service);
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
