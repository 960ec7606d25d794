/*
 * Supplies an OkHttpClient that the payment network module derives from another OkHttpClient and
 * an HTTP Cache. create stores two providers, and every get call asks each provider for a value,
 * the base client first and then the cache, before passing both to provideService.
 */
package app.network;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceFactory implements Factory<OkHttpClient> {

    /**
     * Yields the base client that goes into provideService, not the client this factory returns.
     */
    public final Provider<OkHttpClient> serviceProvider;
    public final Provider<Cache> configProvider;

    public ServiceFactory(Provider<OkHttpClient> serviceProvider, Provider<Cache> configProvider) {
        this.serviceProvider = serviceProvider;
        this.configProvider = configProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideService(this.serviceProvider.get(), this.configProvider.get());
    }

    public static ServiceFactory create(Provider<OkHttpClient> serviceProvider, Provider<Cache> configProvider) {
        return new ServiceFactory(serviceProvider, configProvider);
    }

    public static OkHttpClient provideService(OkHttpClient okHttpClient, Cache httpCache) {
        return Preconditions.checkNotNullFromProvides(PaymentNetworkModule.INSTANCE.provideCachingClient(okHttpClient, httpCache));
    }
}
