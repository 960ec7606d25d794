package api2;

import retrofit2.Retrofit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import com.squareup.moshi.Moshi;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ServiceWithDepsFactory implements d_2<Retrofit> {
    public final h_2<OkHttpClient> firstProvider;
    public final h_2<HttpUrl> secondProvider;
    public final h_2<Moshi> thirdProvider;

    /**
     * Provider order must match provideService: client, then baseUrl, then moshiInstance.
     */
    public ServiceWithDepsFactory(h_2<OkHttpClient> qualifier, h_2<HttpUrl> qualifier2, h_2<Moshi> qualifier3) {
        this.firstProvider = qualifier;
        this.secondProvider = qualifier2;
        this.thirdProvider = qualifier3;
    }

    public static ServiceWithDepsFactory create(h_2<OkHttpClient> qualifier, h_2<HttpUrl> qualifier2, h_2<Moshi> qualifier3) {
        return new ServiceWithDepsFactory(qualifier, qualifier2, qualifier3);
    }

    public static Retrofit provideService(OkHttpClient client, HttpUrl baseUrl, Moshi moshiInstance) {
        return g_2.e(ApiModule.INSTANCE.provideRetrofit(client, baseUrl, moshiInstance));
    }

    @Override
    public Retrofit get() {
        // Providers are queried left to right on every call, and nothing is cached here.
        return provideService(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
