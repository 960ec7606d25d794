/*
 * Assembles a Retrofit from three lazily supplied parts: an OkHttpClient, a base HttpUrl and a
 * Moshi. It hands them to ApiModule.INSTANCE.provideRetrofit. The providers are resolved only in
 * get(), in that fixed order, and nothing is cached. Each call therefore yields whatever the
 * module builds from fresh provider results.
 */
package api2;

import retrofit2.Retrofit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceWithDepsFactory implements Factory<Retrofit> {
    public final Provider<OkHttpClient> firstProvider;
    public final Provider<HttpUrl> secondProvider;
    public final Provider<Moshi> thirdProvider;

    /**
     * Argument order matters: the first provider must give the client, the second the base URL and
     * the third the Moshi. This matches the positional parameters of provideService.
     */
    public ServiceWithDepsFactory(Provider<OkHttpClient> qualifier, Provider<HttpUrl> qualifier2, Provider<Moshi> qualifier3) {
        this.firstProvider = qualifier;
        this.secondProvider = qualifier2;
        this.thirdProvider = qualifier3;
    }

    public static ServiceWithDepsFactory create(Provider<OkHttpClient> qualifier, Provider<HttpUrl> qualifier2, Provider<Moshi> qualifier3) {
        return new ServiceWithDepsFactory(qualifier, qualifier2, qualifier3);
    }

    /**
     * A null from the module raises Dagger's provides-null exception rather than being returned.
     */
    public static Retrofit provideService(OkHttpClient client, HttpUrl baseUrl, Moshi moshiInstance) {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideRetrofit(client, baseUrl, moshiInstance));
    }

    @Override
    public Retrofit get() {
        return provideService(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
