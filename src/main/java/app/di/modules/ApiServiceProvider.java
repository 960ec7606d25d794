/*
 * Unwraps the optional MapFilterConfigurationToggle through ToggleModule; checkNotNullFromProvides
 * throws a NullPointerException if the module returns null.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceProvider implements Factory<MapFilterConfigurationToggle> {
  public static MapFilterConfigurationToggle provide(com.google.common.base.Optional<MapFilterConfigurationToggle> optional) {
    return Preconditions.checkNotNullFromProvides(ToggleModule.Companion.provideMapFilterConfigurationToggle(optional));
  }
}
