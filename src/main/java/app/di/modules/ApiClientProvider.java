package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the same toggle type that the com.google.common.base.Optional argument is parameterized with.
 */
public final class ApiClientProvider implements Factory<MapControlPanelConfigurationToggle> {
  public static MapControlPanelConfigurationToggle provide(com.google.common.base.Optional<MapControlPanelConfigurationToggle> optional) {
    return Preconditions.checkNotNullFromProvides(ToggleModule.Companion.provideMapControlPanelConfigurationToggle(optional));
  }
}
