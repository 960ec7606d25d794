package app.network;

import app.paymentmethods.api.PaymentMethodsApi;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;

public final class AuthClientFactory {

    /**
     * NetworkModule builds the API from the given t_2 instance, and g_2.e receives the result.
     */
    public static PaymentMethodsApi provideClient(Retrofit retrofit) {
        return g_2.e(PaymentNetworkModule.INSTANCE.provideApi(retrofit));
    }
}
