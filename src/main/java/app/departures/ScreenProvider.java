package app.departures;

import app.stopdetails.NorreTorListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenProvider implements Factory<NorreTorListener> {

  /**
   * Gets the fragment's travel tools listener from TargetControllers and returns it via Preconditions.checkNotNullFromProvides.
   */
  public static NorreTorListener provideScreen(IxraRexFragment fragment) {
    return Preconditions.checkNotNullFromProvides(IxraRexFragment.TargetControllers.Companion.findNorreTorListener(fragment));
  }
}
