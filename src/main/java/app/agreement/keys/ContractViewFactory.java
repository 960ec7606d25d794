package app.agreement.keys;

import android.view.View;

import contractview.ContractView;

import sr.d_2;
import sr.g_2;

/** Factory for {@link ContractView}. */
public final class ContractViewFactory implements d_2<ContractView> {
  /**
   * Delegates to EnterEmailViewBinder with the given view; the result passes through g_2.e.
   */
  public static ContractView provideContractView(View searchBinding) {
    return g_2.e(EnterEmailViewBinder.Companion.provideContractView(searchBinding));
  }
}
