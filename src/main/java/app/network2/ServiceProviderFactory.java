package app.network2;

import app.garvivio.GarviVioApi;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ServiceProviderFactory implements d_2<GarviVioApi> {

    public final h_2<Retrofit> serviceProvider;

    public ServiceProviderFactory(h_2<Retrofit> service) {
        this.serviceProvider = service;
    }

    @Override
    public GarviVioApi get() {
        // The service is fetched and provide runs on every get call, so this factory caches
        // nothing itself.
        Retrofit service = this.serviceProvider.get();
        return provide(service);
    }

    public static ServiceProviderFactory create(h_2<Retrofit> service) {
        return new ServiceProviderFactory(service);
    }

    /**
     * Can be called without a factory instance when the service is already at hand.
     */
    public static GarviVioApi provide(Retrofit service) {
        GarviVioApi instance = NetworkModule.INSTANCE.provideApiService(service);
        return g_2.e(instance);
    }
}
