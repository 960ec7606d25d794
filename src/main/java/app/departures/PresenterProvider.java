package app.departures;

import ui.peek.PeekListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterProvider implements Factory<PeekListener> {

  /**
   * Gets the fragment's peek listener from TargetControllers and returns it via Preconditions.checkNotNullFromProvides.
   */
  public static PeekListener providePresenter(IxraRexFragment fragment) {
    return Preconditions.checkNotNullFromProvides(IxraRexFragment.TargetControllers.Companion.findPeekListener(fragment));
  }
}
