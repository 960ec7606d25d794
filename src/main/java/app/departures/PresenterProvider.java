package app.departures;

import ui.peek.PeekListener;

public final class PresenterProvider implements sr.d_2<PeekListener> {

  /**
   * Gets the fragment's peek listener from TargetControllers and returns it via sr.g_2.e.
   */
  public static PeekListener providePresenter(IxraRexFragment fragment) {
    return sr.g_2.e(IxraRexFragment.TargetControllers.Companion.findPeekListener(fragment));
  }
}
