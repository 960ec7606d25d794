/*
 * Builds a CoroutineScope by passing the given DispatcherSet to Module.INSTANCE.provideScope, and
 * throws NullPointerException if that returns null instead of a scope.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;

import app.coroutines.DispatcherSet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatcherProvider implements Factory<CoroutineScope> {
    public static CoroutineScope provide(final DispatcherSet dispatchers) {
        return Preconditions.checkNotNullFromProvides(Module.INSTANCE.provideScope(dispatchers));
    }
}
