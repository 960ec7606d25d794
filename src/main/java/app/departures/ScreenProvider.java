package app.departures;

import app.stopdetails.NorreTorListener;

public final class ScreenProvider implements sr.d_2<NorreTorListener> {

  /**
   * Gets the fragment's travel tools listener from TargetControllers and returns it via sr.g_2.e.
   */
  public static NorreTorListener provideScreen(IxraRexFragment fragment) {
    return sr.g_2.e(IxraRexFragment.TargetControllers.Companion.findNorreTorListener(fragment));
  }
}
