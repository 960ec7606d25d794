package app.network;

import app.paymentmethods.api.PaymentMethodsApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthClientFactory {

    /**
     * NetworkModule builds the API from the given t_2 instance, and Preconditions.checkNotNullFromProvides receives the result.
     */
    public static PaymentMethodsApi provideClient(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(PaymentNetworkModule.INSTANCE.provideApi(retrofit));
    }
}
