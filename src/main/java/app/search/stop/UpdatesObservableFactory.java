package app.search.stop;

import io.reactivex.Observable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.transit5.Stop;

public final class UpdatesObservableFactory implements Factory<Observable<Stop.UniqueStopId>> {
  /**
   * Reads the Stop.UniqueStopId stream from the controller via ControllerAccess, then passes it
   * through Preconditions.checkNotNullFromProvides.
   */
  public static Observable<Stop.UniqueStopId> provideUpdatesObservable(PlanStopsController planStopsController) {
    return Preconditions.checkNotNullFromProvides(PlanStopsController.ControllerAccess.Companion.provideUpdatesObservable(planStopsController));
  }
}
