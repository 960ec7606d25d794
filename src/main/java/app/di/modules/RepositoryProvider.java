package app.di.modules;

/**
 * Same shape again, for the live journey toggle through ToggleModule.
 */
public final class RepositoryProvider implements sr.d_2<ObviVioConfigurationToggle> {
  public static ObviVioConfigurationToggle provide(com.google.common.base.Optional<ObviVioConfigurationToggle> optional) {
    return sr.g_2.e(ToggleModule.Companion.provideObviVioConfigurationToggle(optional));
  }
}
