package app.di.modules;

/**
 * Returns the same toggle type that the com.google.common.base.Optional argument is parameterized with.
 */
public final class ApiClientProvider implements sr.d_2<MapControlPanelConfigurationToggle> {
  public static MapControlPanelConfigurationToggle provide(com.google.common.base.Optional<MapControlPanelConfigurationToggle> optional) {
    return sr.g_2.e(ToggleModule.Companion.provideMapControlPanelConfigurationToggle(optional));
  }
}
