/*
 * Supplies a GeoMath from DataModule, which takes no inputs.
 */
package app.di.modules;

import app.map4.GeoMath;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClockProvider implements Factory<GeoMath> {
  /**
   * Delegates to the static provide, so both paths give the same result.
   */
  @Override
  public GeoMath get() {
    return provide();
  }

  public static GeoMath provide() {
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.provideSearchHistory());
  }
}
