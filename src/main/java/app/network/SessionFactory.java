package app.network;

import retrofit2.Retrofit;

import com.squareup.moshi.Moshi;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import sr.d_2;
import sr.g_2;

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
        return g_2.e(PaymentNetworkModule.INSTANCE.provideRetrofit(
                okHttpClient,
                baseUrl,
                moshi
        ));
    }
}
