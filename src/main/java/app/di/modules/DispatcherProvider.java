package app.di.modules;

import app.conductor.nav.NavGraphProvider;

/**
 * One of three NavGraphProvider factories here; each calls a different FragmentBindings method.
 */
public final class DispatcherProvider implements sr.d_2<NavGraphProvider> {
  public static NavGraphProvider provide() {
    return sr.g_2.e(FragmentBindings.FACTORY.navGraph());
  }
}
