/*
 * Returns the DispatcherSet from ModuleFactory.INSTANCE.provideDispatcherSet();
 * checkNotNullFromProvides throws NullPointerException if it is null.
 */
package app.di;

import app.coroutines.DispatcherSet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkProvider implements Factory<DispatcherSet> {
    public static DispatcherSet provide() {
        return Preconditions.checkNotNullFromProvides(ModuleFactory.INSTANCE.provideDispatcherSet());
    }
}
