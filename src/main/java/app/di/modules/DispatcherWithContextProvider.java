package app.di.modules;

import app.conductor.nav.NavGraphProvider;
import app.journey.plan.PlanSuggestionTarget;

/**
 * The only NavGraphProvider factory here that depends on a PlanSuggestionTarget.
 */
public final class DispatcherWithContextProvider implements sr.d_2<NavGraphProvider> {
  public static NavGraphProvider provide(PlanSuggestionTarget target) {
    return sr.g_2.e(FragmentBindings.FACTORY.navGraphForTarget(target));
  }
}
