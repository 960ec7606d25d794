package app.di;

import kotlinx.coroutines.CoroutineScope;

import android.app.Application;

import app.network6.NetworkStatusProvider;

import sr.d_2;
import sr.g_2;

public final class InterceptorProvider implements d_2<NetworkStatusProvider> {
    /**
     * The caller supplies the scope; application and scope reach ServiceModule unchanged.
     */
    public static NetworkStatusProvider provide(final Application application, final CoroutineScope scope) {
        return g_2.e(ServiceModule.INSTANCE.provideNetworkStatusProvider(application, scope));
    }
}
