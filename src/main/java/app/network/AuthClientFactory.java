package app.network;

import app.payment.api.PaymentApi;

import fv.t_2;

import sr.d_2;
import sr.g_2;

public final class AuthClientFactory implements d_2<PaymentApi> {

    /**
     * NetworkModule builds the API from the given t_2 instance, and g_2.e receives the result.
     */
    public static PaymentApi provideClient(t_2 retrofit) {
        return g_2.e(NetworkModule.instance.provideApi(retrofit));
    }
}
