/*
 * Assembles a Retrofit from an OkHttpClient, a base HttpUrl and a Moshi by passing them to
 * NetworkModule.INSTANCE.createRetrofit. ComponentImpl feeds it constant providers for the client
 * and URL, and ConfigServiceFactory for the Moshi. The three providers are read only in get(), in
 * constructor order, and no result is cached here.
 */
package app.inject.components;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ThreeDepServiceFactory implements Factory<Retrofit> {
    public final Provider<OkHttpClient> firstProvider;
    public final Provider<HttpUrl> secondProvider;
    public final Provider<com.squareup.moshi.Moshi> thirdProvider;

    /**
     * The providers must be given in client, URL, Moshi order, because get() passes their values
     * positionally to provideThreeDepService.
     */
    public ThreeDepServiceFactory(Provider<OkHttpClient> qualifier, Provider<HttpUrl> qualifier2, Provider<com.squareup.moshi.Moshi> qualifier3) {
        this.firstProvider = qualifier;
        this.secondProvider = qualifier2;
        this.thirdProvider = qualifier3;
    }

    public static ThreeDepServiceFactory create(Provider<OkHttpClient> qualifier, Provider<HttpUrl> qualifier2, Provider<com.squareup.moshi.Moshi> qualifier3) {
        return new ThreeDepServiceFactory(qualifier, qualifier2, qualifier3);
    }

    /**
     * A null from createRetrofit fails with Dagger's provides-null exception instead of being
     * returned.
     */
    public static Retrofit provideThreeDepService(OkHttpClient client, HttpUrl baseUrl, com.squareup.moshi.Moshi moshi) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createRetrofit(client, baseUrl, moshi));
    }

    @Override
    public Retrofit get() {
        return provideThreeDepService(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
