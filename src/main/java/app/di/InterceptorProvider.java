/*
 * Obtains a NetworkStatusProvider from ServiceModule.INSTANCE.provideNetworkStatusProvider,
 * handing over the application and coroutine scope unchanged; checkNotNullFromProvides rejects a
 * null result with a NullPointerException.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;

import android.app.Application;

import app.network6.NetworkStatusProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InterceptorProvider implements Factory<NetworkStatusProvider> {
    public static NetworkStatusProvider provide(final Application application, final CoroutineScope scope) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideNetworkStatusProvider(application, scope));
    }
}
