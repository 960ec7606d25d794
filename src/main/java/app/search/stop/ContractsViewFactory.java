package app.search.stop;

import android.view.View;

import contractsview.ContractsView;

import sr.d_2;
import sr.g_2;

/** Factory for {@link ContractsView}. */
public final class ContractsViewFactory implements d_2<ContractsView> {
  /**
   * Delegates to ContractsViewBinder with the given view; the result passes through g_2.e.
   */
  public static ContractsView provideContractsView(View binding) {
    return g_2.e(ContractsViewBinder.Companion.provideContractsView(binding));
  }
}
