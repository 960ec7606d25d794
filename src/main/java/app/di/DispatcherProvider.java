package app.di;

import Tt.O_2;

import app.coroutines.DispatcherSet;

import sr.d_2;
import sr.g_2;

public final class DispatcherProvider implements d_2<O_2> {
    /**
     * Delegates to Module, not ServiceModule; the dispatchers come from the caller.
     */
    public static O_2 provide(final DispatcherSet dispatchers) {
        return g_2.e(Module.INSTANCE.provideScope(dispatchers));
    }
}
