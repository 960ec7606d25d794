package app.departures;

public final class SubtitleProvider implements sr.d_2<String> {

  /**
   * Gets the fragment's subtitle from TargetControllers and returns it via sr.g_2.e.
   */
  public static String provideSubtitle(IxraRexFragment fragment) {
    return sr.g_2.e(IxraRexFragment.TargetControllers.Companion.provideSubtitle(fragment));
  }
}
