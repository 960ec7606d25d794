package app.departures;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubtitleProvider implements Factory<String> {

  /**
   * Gets the fragment's subtitle from TargetControllers and returns it via Preconditions.checkNotNullFromProvides.
   */
  public static String provideSubtitle(IxraRexFragment fragment) {
    return Preconditions.checkNotNullFromProvides(IxraRexFragment.TargetControllers.Companion.provideSubtitle(fragment));
  }
}
