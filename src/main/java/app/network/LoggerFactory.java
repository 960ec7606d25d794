package app.network;

import com.squareup.moshi.Moshi;

import sr.d_2;
import sr.g_2;

public final class LoggerFactory {

    /**
     * Each call goes back to NetworkModule.provideMoshi, and nothing is cached here.
     */
    public static Moshi provideLogger() {
        return g_2.e(PaymentNetworkModule.INSTANCE.provideMoshi());
    }
}
