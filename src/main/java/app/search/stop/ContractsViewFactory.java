package app.search.stop;

import android.view.View;

import contractsview.ContractsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for {@link ContractsView}. */
public final class ContractsViewFactory implements Factory<ContractsView> {
  /**
   * Delegates to ContractsViewBinder with the given view; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static ContractsView provideContractsView(View binding) {
    return Preconditions.checkNotNullFromProvides(ContractsViewBinder.Companion.provideContractsView(binding));
  }
}
