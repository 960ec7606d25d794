package app.di;

import kotlinx.coroutines.CoroutineScope;

import app.coroutines.DispatcherSet;

import sr.d_2;
import sr.g_2;

public final class DispatcherProvider implements d_2<CoroutineScope> {
    /**
     * Delegates to Module, not ServiceModule; the dispatchers come from the caller.
     */
    public static CoroutineScope provide(final DispatcherSet dispatchers) {
        return g_2.e(Module.INSTANCE.provideScope(dispatchers));
    }
}
