/*
 * Supplies a NavGraphProvider built for the given PlanSuggestionTarget; unlike DispatcherProvider
 * it takes an input, and a null result throws.
 */
package app.di.modules;

import app.conductor.nav.NavGraphProvider;
import app.journey.plan.PlanSuggestionTarget;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatcherWithContextProvider implements Factory<NavGraphProvider> {
  public static NavGraphProvider provide(PlanSuggestionTarget target) {
    return Preconditions.checkNotNullFromProvides(FragmentBindings.FACTORY.navGraphForTarget(target));
  }
}
