package app.network;

import pu.A_2;
import pu.c_2;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ServiceFactory implements d_2<A_2> {

    public final h_2<A_2> serviceProvider;
    public final h_2<c_2> configProvider;

    public ServiceFactory(h_2<A_2> serviceProvider, h_2<c_2> configProvider) {
        this.serviceProvider = serviceProvider;
        this.configProvider = configProvider;
    }

    /**
     * Resolves both providers on every call, service first and then config, and caches nothing, so
     * repeated calls repeat the whole build.
     */
    @Override
    public A_2 get() {
        return provideService(this.serviceProvider.get(), this.configProvider.get());
    }

    public static ServiceFactory create(h_2<A_2> serviceProvider, h_2<c_2> configProvider) {
        return new ServiceFactory(serviceProvider, configProvider);
    }

    public static A_2 provideService(A_2 okHttpClient, c_2 httpCache) {
        return g_2.e(NetworkModule.instance.provideCachingClient(okHttpClient, httpCache));
    }
}
