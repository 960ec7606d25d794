package app.di.modules;

import app.conductor.nav.NavGraphProvider;

/**
 * Needs no inputs, unlike DispatcherWithContextProvider for the same type.
 */
public final class IoDispatcherProvider implements sr.d_2<NavGraphProvider> {
  public static NavGraphProvider provide() {
    return sr.g_2.e(FragmentBindings.FACTORY.ioNavGraph());
  }
}
