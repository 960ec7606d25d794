package app.search.stop;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for {@link PlanStopsState}. */
public final class StateFactory implements Factory<PlanStopsState> {
  /**
   * Reads PlanStopsState from the controller via ControllerAccess and passes it through Preconditions.checkNotNullFromProvides.
   */
  public static PlanStopsState provideState(PlanStopsController planStopsController) {
    return Preconditions.checkNotNullFromProvides(PlanStopsController.ControllerAccess.Companion.provideState(planStopsController));
  }
}
