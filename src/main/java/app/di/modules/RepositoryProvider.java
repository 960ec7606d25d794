/*
 * Unwraps an optional ObviVioConfigurationToggle through ToggleModule, following the same pattern
 * as the map toggle providers; null throws.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryProvider implements Factory<ObviVioConfigurationToggle> {
  public static ObviVioConfigurationToggle provide(com.google.common.base.Optional<ObviVioConfigurationToggle> optional) {
    return Preconditions.checkNotNullFromProvides(ToggleModule.Companion.provideObviVioConfigurationToggle(optional));
  }
}
