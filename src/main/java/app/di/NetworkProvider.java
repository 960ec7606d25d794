package app.di;

import app.coroutines.DispatcherSet;

import sr.d_2;
import sr.g_2;

public final class NetworkProvider implements d_2<DispatcherSet> {
    /**
     * Delegates to ModuleFactory rather than ServiceModule; nothing is cached here.
     */
    public static DispatcherSet provide() {
        return g_2.e(ModuleFactory.INSTANCE.provideDispatcherSet());
    }
}
