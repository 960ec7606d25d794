package app.network;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ServiceFactory implements d_2<OkHttpClient> {

    public final h_2<OkHttpClient> serviceProvider;
    public final h_2<Cache> configProvider;

    public ServiceFactory(h_2<OkHttpClient> serviceProvider, h_2<Cache> configProvider) {
        this.serviceProvider = serviceProvider;
        this.configProvider = configProvider;
    }

    /**
     * Resolves both providers on every call, service first and then config, and caches nothing, so
     * repeated calls repeat the whole build.
     */
    @Override
    public OkHttpClient get() {
        return provideService(this.serviceProvider.get(), this.configProvider.get());
    }

    public static ServiceFactory create(h_2<OkHttpClient> serviceProvider, h_2<Cache> configProvider) {
        return new ServiceFactory(serviceProvider, configProvider);
    }

    public static OkHttpClient provideService(OkHttpClient okHttpClient, Cache httpCache) {
        return g_2.e(PaymentNetworkModule.INSTANCE.provideCachingClient(okHttpClient, httpCache));
    }
}
