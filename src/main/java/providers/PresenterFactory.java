/*
 * Dagger factory supplying the NavGraphProvider built by ScreenModule's createChangeHandler,
 * throwing if that returns null.
 */
package providers;

import app.conductor.nav.NavGraphProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory implements Factory<NavGraphProvider> {
    public static NavGraphProvider provide() {
        return Preconditions.checkNotNullFromProvides(ScreenModule.instance.createChangeHandler());
    }
}
