package app.inject.components;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ThreeDepServiceFactory implements d_2<Retrofit> {
    public final h_2<OkHttpClient> firstProvider;
    public final h_2<HttpUrl> secondProvider;
    public final h_2<com.squareup.moshi.Moshi> thirdProvider;

    /**
     * Provider order must match provideThreeDepService: client, then baseUrl, then moshi.
     */
    public ThreeDepServiceFactory(h_2<OkHttpClient> qualifier, h_2<HttpUrl> qualifier2, h_2<com.squareup.moshi.Moshi> qualifier3) {
        this.firstProvider = qualifier;
        this.secondProvider = qualifier2;
        this.thirdProvider = qualifier3;
    }

    public static ThreeDepServiceFactory create(h_2<OkHttpClient> qualifier, h_2<HttpUrl> qualifier2, h_2<com.squareup.moshi.Moshi> qualifier3) {
        return new ThreeDepServiceFactory(qualifier, qualifier2, qualifier3);
    }

    public static Retrofit provideThreeDepService(OkHttpClient client, HttpUrl baseUrl, com.squareup.moshi.Moshi moshi) {
        return g_2.e(NetworkModule.INSTANCE.createRetrofit(client, baseUrl, moshi));
    }

    @Override
    public Retrofit get() {
        // Providers are queried left to right on every call, and nothing is cached in this
        // factory.
        return provideThreeDepService(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
