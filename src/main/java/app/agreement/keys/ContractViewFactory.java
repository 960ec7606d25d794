package app.agreement.keys;

import android.view.View;

import contractview.ContractView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for {@link ContractView}. */
public final class ContractViewFactory implements Factory<ContractView> {
  /**
   * Delegates to EnterEmailViewBinder with the given view; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static ContractView provideContractView(View searchBinding) {
    return Preconditions.checkNotNullFromProvides(EnterEmailViewBinder.Companion.provideContractView(searchBinding));
  }
}
