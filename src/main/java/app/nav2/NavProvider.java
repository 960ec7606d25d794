/*
 * Supplies the BottomNavigationFactory from ClosestStopResult.Module's INSTANCE, and throws
 * through Preconditions if that provider returns null.
 */
package app.nav2;

import app.ui6.BottomNavigationFactory;

import app.wallet2.Factory;
import dagger.internal.Preconditions;

public final class NavProvider implements Factory<BottomNavigationFactory> {
    public static BottomNavigationFactory provideNav() {
        return Preconditions.checkNotNullFromProvides(ClosestStopResult.Module.INSTANCE.provideBottomNavigationFactory());
    }
}
