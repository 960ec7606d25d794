package app.search.stop;

import io.reactivex.Observable;

import sr.d_2;

import app.transit5.Stop;

public final class UpdatesObservableFactory implements d_2<Observable<Stop.UniqueStopId>> {
  /**
   * Reads the Stop.UniqueStopId stream from the controller via ControllerAccess, then passes it
   * through sr.g_2.e.
   */
  public static Observable<Stop.UniqueStopId> provideUpdatesObservable(PlanStopsController planStopsController) {
    return sr.g_2.e(PlanStopsController.ControllerAccess.Companion.provideUpdatesObservable(planStopsController));
  }
}
