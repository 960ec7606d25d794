package app.search.stop;

import io.reactivex.s_2;

import sr.d_2;

import app.transit5.Stop;

public final class UpdatesObservableFactory implements d_2<s_2<Stop.UniqueStopId>> {
  /**
   * Reads the Stop.UniqueStopId stream from the controller via ControllerAccess, then passes it
   * through sr.g_2.e.
   */
  public static s_2<Stop.UniqueStopId> provideUpdatesObservable(PlanStopsController planStopsController) {
    return sr.g_2.e(PlanStopsController.ControllerAccess.Companion.provideUpdatesObservable(planStopsController));
  }
}
