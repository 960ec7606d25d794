package app.departures;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TitleProvider implements Factory<String> {

  /**
   * Gets the fragment's title from TargetControllers and returns it via Preconditions.checkNotNullFromProvides.
   */
  public static String provideTitle(IxraRexFragment fragment) {
    return Preconditions.checkNotNullFromProvides(IxraRexFragment.TargetControllers.Companion.provideTitle(fragment));
  }
}
