package app.di.modules;

/**
 * Same shape again, for the live journey toggle through ToggleModule.
 */
public final class RepositoryProvider implements sr.d_2<ObviVioConfigurationToggle> {
  public static ObviVioConfigurationToggle provide(ha.k_2<ObviVioConfigurationToggle> optional) {
    return sr.g_2.e(ToggleModule.providers.obviVio(optional));
  }
}
