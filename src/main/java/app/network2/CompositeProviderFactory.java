/*
 * Builds a Retrofit for Dagger from an OkHttpClient, an HttpUrl and a Moshi. get resolves the
 * three providers in that order and passes the values to the static provide. provide delegates to
 * NetworkModule.INSTANCE.provideRetrofit and rejects a null result. create and the constructor are
 * interchangeable ways to wire the providers.
 */
package app.network2;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CompositeProviderFactory implements Factory<Retrofit> {

    public final Provider<OkHttpClient> firstProvider;

    public final Provider<HttpUrl> secondProvider;

    /**
     * Written fully qualified because retrofit2.Retrofit is already imported under the same simple name. The
     * return type Retrofit and this third input are different classes.
     */
    public final Provider<com.squareup.moshi.Moshi> thirdProvider;

    public CompositeProviderFactory(
            Provider<OkHttpClient> first,
            Provider<HttpUrl> second,
            Provider<com.squareup.moshi.Moshi> third
    ) {
        this.firstProvider = first;
        this.secondProvider = second;
        this.thirdProvider = third;
    }

    @Override
    public Retrofit get() {
        // The providers are asked again on every get call; this factory keeps no result, so any
        // sharing of the Retrofit has to come from outside this class.
        OkHttpClient first = this.firstProvider.get();
        HttpUrl second = this.secondProvider.get();
        com.squareup.moshi.Moshi third = this.thirdProvider.get();
        return provide(first, second, third);
    }

    public static CompositeProviderFactory create(
            Provider<OkHttpClient> first,
            Provider<HttpUrl> second,
            Provider<com.squareup.moshi.Moshi> third
    ) {
        return new CompositeProviderFactory(first, second, third);
    }

    public static Retrofit provide(OkHttpClient first, HttpUrl second, com.squareup.moshi.Moshi third) {
        // Static, so code that already holds the three values can skip the providers entirely.
        Retrofit instance = NetworkModule.INSTANCE.provideRetrofit(first, second, third);
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
