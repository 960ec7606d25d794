package app.departures;

public final class TitleProvider implements sr.d_2<String> {

  /**
   * Gets the fragment's title from TargetControllers and returns it via sr.g_2.e.
   */
  public static String provideTitle(IxraRexFragment fragment) {
    return sr.g_2.e(IxraRexFragment.TargetControllers.Companion.provideTitle(fragment));
  }
}
