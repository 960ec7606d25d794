/*
 * Supplies the payment network module's Moshi instance, checked by
 * Preconditions.checkNotNullFromProvides.
 */
package app.network;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerFactory {

    public static Moshi provideLogger() {
        return Preconditions.checkNotNullFromProvides(PaymentNetworkModule.INSTANCE.provideMoshi());
    }
}
