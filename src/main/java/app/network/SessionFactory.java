package app.network;

import retrofit2.Retrofit;

import com.squareup.moshi.Moshi;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionFactory {

    /**
     * moshi is fully qualified as com.squareup.moshi.Moshi because retrofit2.Retrofit, the return type, is already imported
     * under that name.
     */
    public static Retrofit provideSession(
            OkHttpClient okHttpClient,
            HttpUrl baseUrl,
            Moshi moshi
    ) {
        return Preconditions.checkNotNullFromProvides(PaymentNetworkModule.INSTANCE.provideRetrofit(
                okHttpClient,
                baseUrl,
                moshi
        ));
    }
}
