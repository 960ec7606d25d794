/*
 * Supplies a NavGraphProvider from FragmentBindings with no inputs; a null result from the module
 * throws.
 */
package app.di.modules;

import app.conductor.nav.NavGraphProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatcherProvider implements Factory<NavGraphProvider> {
  public static NavGraphProvider provide() {
    return Preconditions.checkNotNullFromProvides(FragmentBindings.FACTORY.navGraph());
  }
}
