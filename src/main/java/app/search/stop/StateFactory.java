package app.search.stop;

import sr.d_2;

/** Factory for {@link PlanStopsState}. */
public final class StateFactory implements d_2<PlanStopsState> {
  /**
   * Reads PlanStopsState from the controller via ControllerAccess and passes it through sr.g_2.e.
   */
  public static PlanStopsState provideState(PlanStopsController planStopsController) {
    return sr.g_2.e(PlanStopsController.ControllerAccess.Companion.provideState(planStopsController));
  }
}
