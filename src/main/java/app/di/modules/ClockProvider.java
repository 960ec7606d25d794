package app.di.modules;

import app.map4.GeoMath;

/**
 * Takes no inputs; DataModule builds GeoMath on its own.
 */
public final class ClockProvider implements sr.d_2<GeoMath> {
  @Override
  public GeoMath get() {
    return provide();
  }

  public static GeoMath provide() {
    return sr.g_2.e(DataModule.Companion.provideSearchHistory());
  }
}
