/*
 * Supplies the NavGraphProvider from ioNavGraph, with no inputs; a null result throws a
 * NullPointerException.
 */
package app.di.modules;

import app.conductor.nav.NavGraphProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IoDispatcherProvider implements Factory<NavGraphProvider> {
  public static NavGraphProvider provide() {
    return Preconditions.checkNotNullFromProvides(FragmentBindings.FACTORY.ioNavGraph());
  }
}
