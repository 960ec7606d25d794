package app.network2;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class CompositeProviderFactory implements d_2<Retrofit> {

    public final h_2<OkHttpClient> firstProvider;

    public final h_2<HttpUrl> secondProvider;

    /**
     * Written fully qualified because retrofit2.Retrofit is already imported under the same simple name. The
     * return type Retrofit and this third input are different classes.
     */
    public final h_2<com.squareup.moshi.Moshi> thirdProvider;

    public CompositeProviderFactory(
            h_2<OkHttpClient> first,
            h_2<HttpUrl> second,
            h_2<com.squareup.moshi.Moshi> third
    ) {
        this.firstProvider = first;
        this.secondProvider = second;
        this.thirdProvider = third;
    }

    @Override
    public Retrofit get() {
        // All three providers are read on each get, in declaration order, and passed to
        // provideRetrofit by position.
        OkHttpClient first = this.firstProvider.get();
        HttpUrl second = this.secondProvider.get();
        com.squareup.moshi.Moshi third = this.thirdProvider.get();
        return provide(first, second, third);
    }

    public static CompositeProviderFactory create(
            h_2<OkHttpClient> first,
            h_2<HttpUrl> second,
            h_2<com.squareup.moshi.Moshi> third
    ) {
        return new CompositeProviderFactory(first, second, third);
    }

    public static Retrofit provide(OkHttpClient first, HttpUrl second, com.squareup.moshi.Moshi third) {
        Retrofit instance = NetworkModule.INSTANCE.provideRetrofit(first, second, third);
        return g_2.e(instance);
    }
}
